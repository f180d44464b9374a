/*
 * Keeps app-wide static settings in a private SharedPreferences file named "ids": identifiers, a
 * device type, a running traffic counter and cached values such as the user agent and version
 * name. init must run first, since it stores the Context and the preferences that every other
 * accessor reads. Traffic grows through addTraffic, is zeroed by checkMonthlyReset whenever the
 * calendar month changes, and is turned into a label by formatSize. Each setter commits its write
 * at once.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.report.BrowserModeSetter;

import java.util.Calendar;

public class AppSettings {

	private static Context context = null;

	private static SharedPreferences prefs;
	private static String userAgent;
	/**
	 * Upper bounds for each unit, paired by index with unitShifts and unitSuffixes; the final
	 * Long.MAX_VALUE lets the last entry catch terabyte-scale values.
	 */
	private static final long[] sizeThresholds = { 1024, 1024 * 1024, 1024 * 1024 * 1024l,
			1024 * 1024l * 1024l * 1024l, Long.MAX_VALUE };
	private static final int[] unitShifts = { 0, 10, 20, 30, 40 };
	private static final String[] unitSuffixes = { "B", "K", "M", "G", "T" };
	private static String versionName;

	public static Context getContext() {
		return context;
	}

	public static String formatSize(long traffic) {
		// Zero or negative totals give null rather than a label, so callers must handle a missing
		// string.
		if (traffic <= 0) {
			return null;
		}
		for (int i = 0; i < sizeThresholds.length; i++) {
			if (traffic < sizeThresholds[i]) {
				// Shift 0 keeps the byte count, so 500 shows as "500B". 5,000,000 is below
				// 1024^3, so it becomes 5,000,000 >> 20 = 4 and shows as "4M".
				return (traffic >> unitShifts[i]) + unitSuffixes[i];
			}
		}
		return "0";
	}

	public static void addTraffic(int traffic) {
		// Locking on prefs makes reading the current total and writing the sum a single step
		// against other addTraffic callers.
		synchronized (prefs) {
			prefs.edit().putLong("traffic", getTraffic() + traffic).commit();
		}
	}

	public static void init(Context c) {
		context = c;
		WebFrame.setForceDirectViewMode(BrowserModeSetter.isPrivateModeDisabled(context));

		// The Context stored above must already be set, because getContext feeds the preferences,
		// the version lookup and the WebView below; checkMonthlyReset runs last because it reads
		// prefs.
		setPrefs(getContext().getSharedPreferences("ids", Context.MODE_PRIVATE));

		loadVersionName();

		userAgent = new WebView( context ).getSettings().getUserAgentString();

		checkMonthlyReset();
	}

	private static void setPrefs(SharedPreferences mSharedPreferences) {
		prefs = mSharedPreferences;
	}

	public static void storeCid(String cid) {
		// Only the first value is kept; once a non-empty cid is stored, later calls do nothing.
		if(getCid().length()==0) prefs.edit().putString("cid",cid).commit();
	}

	public static void updateIds( String uid, String no)
	{
		if( uid != null && uid.length() > 0)
		{
			// The string "-1" clears the stored value by writing null, while a null or empty
			// argument leaves the stored value as it is.
			setUid(uid.equals("-1")?null:uid);
		}
		if( no != null && no.length() > 0)
		{
			setNo(no.equals("-1")?null:no);

		}
	}

	public static String getDeviceType() {
		return prefs.getString("x-device", "UntrustedPhone");
	}

	public static void setUid(String uid)
	{
		prefs.edit().putString("uid", uid).commit();
	}

	public static String getVersionName() {
		return versionName;
	}

	public static void setNo(String no)
	{
		prefs.edit().putString("no", no).commit();
	}


	public static String getCid()
	{
		return prefs.getString("cid","");
	}
	public static void setDkey(String dkey) {
		prefs.edit().putString("dkey", dkey).commit();
	}

	public static String getUid()
	{
		return prefs.getString("uid","");
	}
	public static String getNo()
	{
		return prefs.getString("no","");
	}

	public static String getDkey() {
		return prefs.getString("dkey", "");
	}

	public static String getFormattedTraffic() {
		return formatSize(getTraffic());
	}

	public static long getTraffic() {
		return prefs.getLong("traffic", 0l);
	}

	public static void resetTraffic() {
		prefs.edit().putLong("traffic", 0l).commit();
	}

	public static void checkMonthlyReset() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// MONTH is 0-based, so the month plus 100 times the year gives each calendar month its own
		// number; the default 0 never matches, so the first run stores the key and zeroes the
		// traffic.
		int ym = month + 100 * year;
		int cym = prefs.getInt("traffic_cleared_month", 0);
		if (ym != cym) {
			prefs.edit().putInt("traffic_cleared_month", ym).commit();
			resetTraffic();
		}
	}

	public static String getNetworkExtraInfo() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return null;
		} else {
			return info.getExtraInfo();
		}
	}

	public static String getUserAgent() {
		return userAgent;
	}

	private static void loadVersionName() {
		try {
			versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (versionName == null){
			// Used when the package lookup fails or yields no version name, so getVersionName does
			// not return null after init.
			versionName = "1.5.0.0.05000";
		}
	}
}
