/*
 * Gathers browser usage counters and settings snapshots and uploads them to a log server as HTTP
 * GET queries, running as a periodic scheduler Task. run checks for an active network and folds a
 * stored click count and the current settings into StatsManager. It then triggers StatsCollector
 * and calls reportUxData, which asks buildReportUrls for one URL per chunk of daily stats built by
 * collectUxData. The static endpointHost set by the constructor and the static cachedParams string
 * are shared by all instances. The last run time kept in default SharedPreferences drives
 * getExpireTime.
 */
package com.qihoo360.browser.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.scheduler.Task;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo.log.Logger;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.hip.UXKey;
import com.qihoo360.browser.stats.StatsCollector;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class UxDataReporter
	implements Task {
	public static String TAG = UxDataReporter.class.getSimpleName();

	private Context context = null;
	private boolean finished = false;
	/**
	 * Period of 86,400,000 ms (24 hours), used to align the next expiry.
	 */
	private int periodMillis = 86400000;

	/**
	 * Overwritten by each constructor call with the "log_server_addr" preference, falling back to
	 * a string resource, so getBaseUrl uses the value from the most recently constructed instance.
	 */
	private static String endpointHost = "127.0.0.1";
	/**
	 * Device and build parameters, built once by buildRequestParams and then appended to every
	 * query.
	 */
	private static String cachedParams = null;

	public UxDataReporter(Context context) {
		this.context = context;
		endpointHost = PreferenceManager.getDefaultSharedPreferences(context).getString("log_server_addr",
				context.getString(R.string.u_logserverendpoint));
	}

	/**
	 * Returns "urv=1&urt=<protocolType>&" followed by the cached parameters, e.g.
	 * "urv=1&urt=hipt&vern=...&cm=<device key>". The device part is built only while cachedParams
	 * is empty; if an exception is thrown while building it, the method returns an empty string.
	 */
	private static String buildRequestParams(String protocolType) {
		String reqParams = "";
		try {
			if (TextUtils.isEmpty(cachedParams)) {
				cachedParams = "";
				cachedParams += "vern="
						+ URLEncoder.encode(OperationConfig
								.getInstance().getVersionName()) + "&";
				cachedParams += "verc="
						+ OperationConfig.getInstance().getVersionCode() + "&";
				cachedParams += "plat="
						+ URLEncoder.encode(OperationConfig
								.getInstance().getPlatform()) + "&";
				cachedParams += "osver="
						+ URLEncoder.encode(OperationConfig
								.getInstance().getOsVersion()) + "&";
				cachedParams += "mdl="
						+ URLEncoder.encode(OperationConfig
								.getInstance().getModel()) + "&";
				cachedParams += "chl="
						+ URLEncoder.encode(OperationConfig
								.getInstance().getChannelId()) + "&";
				cachedParams += "cm="
						+ OperationConfig.getInstance().getDeviceKey();
			}
			reqParams = "urv=1&urt=" + protocolType + "&";
			reqParams += cachedParams;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reqParams;
	}

	/**
	 * Stores the time under the key getLastRunTime reads; commit writes it synchronously before
	 * run marks itself finished.
	 */
	private void saveLastRunTime(long time) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit()
				.putLong(
						"PeriodicTask_UXDATA_REPORTOR_LAST_RUN_TIME",
						time).commit();
	}

	/**
	 * Writes each setting as 0/1 flags, so exactly one flag of each on/off pair is 1. For tab
	 * mode, orientation, browse mode and user-agent type, a value outside the listed cases leaves
	 * every flag of that group at 0.
	 */
	private final void recordSettingsStats(Context context) {
		BrowserSettings s = BrowserSettings.getInstance();
		String tabMode = BrowserSettings.getInstance().getOpenLinkMode();
		StatsManager sm = StatsManager.getInstance();
		sm.set(StatCodes.multiTabDefault, "default".equals(tabMode) ? 1 : 0);
		sm.set(StatCodes.multiTabOpenBackground, "newbg".equals(tabMode) ? 1
				: 0);
		sm.set(StatCodes.multiTabOpenInCurrent, "current".equals(tabMode) ? 1
				: 0);
		sm.set(StatCodes.multiTabOpenForeground, "new".equals(tabMode) ? 1 : 0);
		boolean showWay1 = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("show_tab_way1", false);
		sm.set(StatCodes.tabBarShow, showWay1 ? 1 : 0);
		sm.set(StatCodes.tabBarHide, !showWay1 ? 1 : 0);
		int orientation = s.getOrientation();
		sm.set(StatCodes.screenOrientationFollowSystem,
				-1 == orientation ? 1 : 0);
		sm.set(StatCodes.orientationPortrait, 1 == orientation ? 1 : 0);
		sm.set(StatCodes.orientationLandscape, 0 == orientation ? 1 : 0);
		sm.set(StatCodes.netFavFolderKeepLogin, s.isLoginEnabled() ? 1
				: 0);
		sm.set(StatCodes.nonNetFavFolderKeepLogin,
				!s.isLoginEnabled() ? 1 : 0);
		sm.set(StatCodes.browseModeFast, s.getBrowseMode() == 1 ? 1 : 0);
		sm.set(StatCodes.browseModeNormal, s.getBrowseMode() == 2 ? 1 : 0);
		sm.set(StatCodes.preReadOn, WebFrame.dualViewEnabled ? 1 : 0);
		sm.set(StatCodes.preReadOff, !WebFrame.dualViewEnabled ? 1 : 0);
		sm.set(StatCodes.incognitoOn, s.isPrivateMode() ? 1 : 0);
		sm.set(StatCodes.incognitoOff, !s.isPrivateMode() ? 1 : 0);
		sm.set(StatCodes.mobileModeUA, s.userAgentType == 0 ? 1 : 0);
		sm.set(StatCodes.desktopModeUA, s.userAgentType == 1 ? 1 : 0);
		sm.set(StatCodes.swipeLeftSidebarOn,
				SettingsPrefs.isFreeScroll() ? 1 : 0);
		sm.set(StatCodes.swipeLeftSidebarOff,
				!SettingsPrefs.isFreeScroll() ? 1 : 0);
		sm.set(StatCodes.swipeFavoriteOn,
				SettingsPrefs.isSlideToIlikeEnabled() ? 1 : 0);
		sm.set(StatCodes.swipeFavoriteOff,
				!SettingsPrefs.isSlideToIlikeEnabled() ? 1 : 0);
		sm.set(StatCodes.showSafeUrlOnStartOn,
				SettingsPrefs.isStartMainPageSetting() ? 1 : 0);
		sm.set(StatCodes.showSafeUrlOnStartOff,
				!SettingsPrefs.isStartMainPageSetting() ? 1 : 0);
		sm.set(StatCodes.newTabShowFrequentOn,
				SettingsPrefs.isNewTabMainPageSetting() ? 1 : 0);
		sm.set(StatCodes.newTabShowFrequentOff,
				!SettingsPrefs.isNewTabMainPageSetting() ? 1 : 0);
	}

	/**
	 * Builds the query for the five page-view counters with protocol type "nort"; they follow the
	 * cm parameter, e.g. "...&cm=<key>&at2=<active time>&pv1=...". These are the same keys
	 * collectUxData strips and reportUxData clears.
	 */
	public static String buildPvQuery() {
		String query = buildRequestParams("nort");
		query += "&at2="
				+ StatsManager.getInstance().get(StatCodes.browserActiveTime);
		query += "&pv1="
				+ StatsManager.getInstance().get(
						StatCodes.browserDailyOpenPageOps);
		query += "&pv2="
				+ StatsManager.getInstance().get(StatCodes.privateProtocol);
		query += "&pv3="
				+ StatsManager.getInstance().get(StatCodes.readTotalPv);
		query += "&pv4="
				+ StatsManager.getInstance().get(StatCodes.likeTotalPv);
		return query;
	}

	public static void clearPvStats() {
		StatsManager.getInstance().reset(StatCodes.browserActiveTime);
		StatsManager.getInstance().reset(StatCodes.browserDailyOpenPageOps);
		StatsManager.getInstance().reset(StatCodes.privateProtocol);
		StatsManager.getInstance().reset(StatCodes.readTotalPv);
		StatsManager.getInstance().reset(StatCodes.likeTotalPv);
	}

	private long getLastRunTime() {
		long lastRunTime = 0;
		try {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			lastRunTime = sp
					.getLong(
							"PeriodicTask_UXDATA_REPORTOR_LAST_RUN_TIME",
							0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastRunTime;
	}

	/**
	 * Turns StatsManager's per-date tables into strings of the form
	 * "date-<date>,key-value_key-value...", with one or more strings per date. The five page-view
	 * counter keys are removed from the table first.
	 */
	private List collectUxData()
	{
		List result = new ArrayList();

		Hashtable data = null;
		if (null != context) {
			data = StatsManager.getInstance().getAll(context);
			if (null != data) {
				data.remove(StatCodes.browserActiveTime.getKey());
				data.remove(StatCodes.browserDailyOpenPageOps.getKey());
				data.remove(StatCodes.privateProtocol.getKey());
				data.remove(StatCodes.readTotalPv.getKey());
				data.remove(StatCodes.likeTotalPv.getKey());
			}
		}
		if (null != data) {
			Enumeration dic;

			dic = data.keys();
			while (dic.hasMoreElements()) {
				String date = (String) dic.nextElement();
				String header = "date-" + date + ",";
				Hashtable dayStats = (Hashtable) data.get(date);
				if (dayStats != null) {
					Enumeration it = dayStats.keys();
					String chunk = "";
					while (it.hasMoreElements()) {
						String key = (String) it.nextElement();
						String item = key + "-"
								+ ((Integer) dayStats.get(key)).intValue();
						if (!chunk.equals("")) {
							chunk += "_" + item;
						} else {
							chunk += item;
						}
						// split into chunks of about 1600 characters
						if (chunk.length() <= 1600)
							continue;
						result.add(header + chunk);
						header = "date-" + date + ",";
						chunk = "";
					}

					// Emits what is left for this date; the chunk is empty when the last append
					// already emitted it.
					if (!TextUtils.isEmpty(chunk)) {
						result.add(header + chunk);
					}
				}
			}
		}
		return result;

	}

	private static String getBaseUrl() {
		return "http://" + endpointHost;
	}

	/**
	 * Returns the next multiple of periodMillis after the last run. A last run at 90,000,000 ms
	 * gives 90,000,000 − 3,600,000 + 86,400,000 = 172,800,000, and no stored run (0) gives
	 * 86,400,000.
	 */
	@Override
	public long getExpireTime() {
		long lastRunTime = getLastRunTime();
		lastRunTime = lastRunTime - lastRunTime % periodMillis + periodMillis;
		return lastRunTime;
	}

	/**
	 * Reports only when a network is active, but saves the run time and sets finished either way.
	 * isSuccess therefore reflects completion rather than upload success, and the expiry moves
	 * forward even when offline.
	 */
	@Override
	public void run() {
		finished = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isAvailable()) {
			// move the stored update count into the stats
			try {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				// The stored "update_count" is added to dailyHomeIconTotalClicks and then zeroed,
				// so the same clicks are not added again on the next run.
				int cc = sp.getInt("update_count", 0);
				if (cc > 0) {
					StatsManager sm = StatsManager.getInstance();
					sm.add(StatCodes.dailyHomeIconTotalClicks, cc);
					sp.edit().putInt("update_count", 0).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Settings flags are set in StatsManager before reportUxData reads it.
			recordSettingsStats(context);
			StatsCollector.getInstance().collect(context);
			reportUxData();
		}

		saveLastRunTime(new Date().getTime());
		finished = true;
	}

	@Override
	public boolean isSuccess() {
		return finished;
	}

	/**
	 * After StatsManager.prepare, sends one GET per URL from buildReportUrls. success means at
	 * least one response was 200, or that StatsManager was not ready, in which case nothing is
	 * sent. Only on success are the five page-view counters cleared; an exception is logged and
	 * skips the clearing.
	 */
	public void reportUxData() {

		boolean success = false;

		try {
			StatsManager.getInstance().prepare(context);
			if (!StatsManager.getInstance().isReady()) {
				success = true;
			} else {
				HttpClient httpclient = new DefaultHttpClient();
				try {

				final List urlList = buildReportUrls();
				final int sz = urlList.size();
				for (int i = 0; i < sz; i++) {
					String url = (String) urlList.get(i);
					HttpUriRequest request = HostConfig.createHttpGet(context, url);
					HttpResponse response = httpclient.execute(request);
					int respStatusCode = response.getStatusLine()
							.getStatusCode();
					if (response.getEntity() != null) {
						// Consuming the entity releases the connection so the same client can
						// execute the next request.
						response.getEntity().consumeContent();
					}
					if (200 == respStatusCode) {
						success = true;
					}
					Logger.log(TAG, "reportUXData,resp:" + respStatusCode + ","
							+ url);
				}
				} finally {
					// Runs even when a request throws, so the client's connections are always shut
					// down.
					httpclient.getConnectionManager().shutdown();
				}
			}

			if (success) {
				StatsManager.getInstance().clear(
						context,
						new UXKey[] { StatCodes.browserActiveTime,
								StatCodes.browserDailyOpenPageOps,
								StatCodes.privateProtocol,
								StatCodes.readTotalPv, StatCodes.likeTotalPv });

				Logger.log(TAG, "Clean hip database");
			}

		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
		}
	}

	/**
	 * Wraps each non-empty chunk from collectUxData as getBaseUrl() + "?" + params of type "hipt"
	 * + "&hip=" + the UTF-8-encoded chunk. A chunk whose encoding fails is skipped, and the others
	 * are still returned.
	 */
	public List buildReportUrls() {
		List result = new ArrayList();
		List items = collectUxData();
		for (Object item : items) {
			String s = (String) item;
			if (!TextUtils.isEmpty(s)) {
				try {
					String url = getBaseUrl() + "?" + buildRequestParams("hipt");
					url += "&hip=" + URLEncoder.encode(s, "UTF-8");
					result.add(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;

	}
}
