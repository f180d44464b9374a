/*
 * Static helpers for the browser: URL tests and repairs, Content-Disposition filename parsing,
 * relative-time text, toasts, share intents, clipboard, vibration, soft keyboard control and
 * reflective calls into platform methods. The methods are independent apart from two pieces of
 * shared state. lastToast is cancelled and replaced both by showSingletonToast and by
 * ReplaceToastRunnable, so a new toast displaces the previous one. SOFT_INPUT_TIMER runs every
 * scheduleShowSoftInput request on one background thread. The *OnUiThread methods post small
 * Runnable classes and require the Context to be an Activity, and the reflection helpers log
 * failures and return a default.
 */
package com.qihoo360.browser.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.webview.ContentWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserUtils {
	
    /**
     * Calls FileUtils.setPermissions through reflection and returns its int result; if the class
     * or method is missing or the call throws, it logs and returns 0.
     */
    public static int setFilePermissions(String path, int mode, int uid, int gid) {
    	int result = 0;
    	try {
	    	Class fileUtils = Class.forName("android.os.FileUtils");
	    	Method method = fileUtils.getMethod("setPermissions", new Class[] {
	    			String.class, int.class, int.class, int.class});
	    	result = (Integer) method.invoke(null, new Object[] { path, mode, uid, gid });
    	} catch (Exception e) {
    		Log.w("DownloadManager", "Can not call setPermissions of android.os.FileUtils");
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Loads the nested class named packageName + "$" + clazz, so packageName must be the outer
     * class's binary name; e.g. ("a.B", "C", "X") reads public static field X of a.B$C. Any
     * failure, including a non-Integer value, returns 0.
     */
    public static final int getStaticIntField(String packageName, String clazz, String fieldName) {
    	Class<?> nestedClass;
    	int value = 0;
		try {
			nestedClass = Class.forName( packageName + "$" + clazz);
			Field field = nestedClass.getField(fieldName);
	        value = (Integer) field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
    /** A search query as typed, with its %-escapes decoded. */
    public static String decodeQuery(String query) {
        return Uri.decode(query);
    }

    /**
     * Lowercases an all-letter scheme, then repairs missing slashes after http: or https:; url
     * must not be null.
     */
    public static String normalizeUrl(String url) {
        // Lowercase the scheme if it contains upper-case letters
        int schemeEnd = url.indexOf(':');
        boolean allLower = true;
        // Walks the characters before the first ':'; a non-letter ends the walk, so "H2TP:x" is
        // left alone, and with no ':' schemeEnd is -1 and the loop never runs.
        for (int i = 0 ; i < schemeEnd ; i++) {
            char ch = url.charAt(i);
            if (!Character.isLetter(ch)) {
                break;
            } else {
                allLower &= Character.isLowerCase(ch);
                // Rewriting waits until the last scheme character, once every one is known to be a
                // letter; e.g. "HTTP:x" becomes "http:x".
                if (i == (schemeEnd - 1) && !allLower) {
                    // If this is a well formed URL then the scheme will now be
                    // lowercase
                    url = url.substring(0, schemeEnd).toLowerCase() + 
                            url.substring(schemeEnd);
                }
            }
        }

        // Lowercasing runs first so that "HTTPS:/x" also matches the lowercase prefixes here.
        if ((url.startsWith("http://")) || url.startsWith("https://")) {
        	// already has a complete scheme separator
        } else {
        	// repair missing slashes after "http:" or "https:"
        	if (url.startsWith("http:") || url.startsWith("https:")) {
        		if (url.startsWith("http:/") || url.startsWith("https:/")) {
        			url = url.replaceFirst("/", "//");
        		} else {
        			url = url.replaceFirst(":", "://");
        		}
        	}
        }
        return url;
    }

	/**
	 * e.g. ("x", "y") gives "x#y"; a null on either side returns url unchanged, and an existing
	 * fragment in url is not checked.
	 */
	public static String appendFragment(String url, String fragment) {
		if (url == null || fragment == null) {
			return url;
		} else {
			return url.concat("#").concat(fragment);
		}
	}
	    
	/**
	 * Picks the largest unit that fits the age: under an hour gives whole minutes, under a day
	 * whole hours, under 2592000000 ms (30 days) whole days, and anything older a fixed string.
	 * Division truncates, so 5400000 ms (90 minutes) gives 1 plus the hour suffix.
	 */
	public static final String formatRelativeTime(Date updateTime, Context context) {
		if (updateTime == null) {
			return null;
		}
		final long timeSpan = System.currentTimeMillis() - updateTime.getTime();
		if (timeSpan < DateUtils.HOUR_IN_MILLIS) {
			return timeSpan / DateUtils.MINUTE_IN_MILLIS + context.getString(R.string.before_mimute);
		} else if (timeSpan < DateUtils.DAY_IN_MILLIS) {
			return timeSpan / DateUtils.HOUR_IN_MILLIS + context.getString(R.string.before_hour);
		} else if (timeSpan < 2592000000L) {
			return timeSpan / DateUtils.DAY_IN_MILLIS + context.getString(R.string.before_day);
		} else {
			return context.getString(R.string.more_than_one_month);
		}
	}
	
	/**
	 * Last toast from showSingletonToast or ReplaceToastRunnable; it is package-private so the
	 * runnable can cancel and replace it.
	 */
	static Toast lastToast = null;
	
	/**
	 * Cancelling the previous toast first means rapid calls replace each other instead of
	 * queueing; replaceToastOnUiThread does the same work on an Activity's UI thread.
	 */
	public static final void showSingletonToast(int resId, Context context) {
		if (lastToast != null) {
			lastToast.cancel();
		}
		lastToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		lastToast.show();
	}
    
    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process from exiting.
     */
    private static final Timer SOFT_INPUT_TIMER = new Timer(true);

    public static final void scheduleShowSoftInput(Activity activity) {
        // All calls share one Timer thread. The task runs 200 ms later on that thread, not the
        // UI thread.
        SOFT_INPUT_TIMER.schedule(new ToggleSoftInputTask(activity), 200);
    }
    
    /**
     * Vibrates only when the system haptic-feedback setting reads "1"; a missing setting gives
     * null and fails the test.
     */
    public static final void vibrateIfEnabled(Context context, long time) {
    	String strHaptic = Settings.System.getString(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
    	if("1".equalsIgnoreCase(strHaptic)){
    		vibrate(context, time);
    	}
    }
    
    /**
     * Labels are compared exactly; null or empty url also counts as true here, as in the two page
     * checks below.
     */
    public static boolean isHomeOrNewsPage(String url) {
        return "网址导航".equals(url) || "新闻美图".equals(url) || TextUtils.isEmpty(url);
    }

    public static boolean isBlankUrl(String url) {
        return "about:blank".equals(url) || TextUtils.isEmpty(url);
    }

    /**
     * An exact match on the asset path, so any query or fragment added to it gives false.
     */
    public static boolean isNavigationPage(String url) {
        return "file:///android_asset/html/navigation.htm".equals(url) || TextUtils.isEmpty(url);
    }

    public static boolean isFreqVisitedPage(String url) {
        return "file:///android_asset/html/freqvisited.htm".equals(url) || TextUtils.isEmpty(url);
    }
    
    /** Change and error pages: loading them keeps a web view's embedded view. */
    public static boolean isSpecialUrl(String url) {
        return isChangePage(url) || isErrorPage(url);
    }

    public static void setTextZoom(WebSettings settings, int textZoom) {
        settings.setTextZoom(textZoom);
    }

    /**
     * Prefix tests, so anything starting with "about:change" (or "about:error" below) matches;
     * null gives false.
     */
    public static boolean isChangePage(String url) {
    	return url != null && url.startsWith("about:change");
    }
    
    public static boolean isErrorPage(String url) {
    	return url != null && url.startsWith("about:error");
    }
    
    public static final void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

	/**
	 * Opens a chooser for a plain-text ACTION_SEND; if no activity can take it, the exception is
	 * printed and nothing else happens.
	 */
	public static final void shareText(Context context, String str) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, str);
		try {
		    context.startActivity(Intent.createChooser(intent, context.getString(R.string.choosertitle_sharevia)));
		} catch(ActivityNotFoundException ex) {
		    ex.printStackTrace();
		    // if no app handles it, do nothing
		}
	}
	
	/**
	 * The shared text is subject, a space, str, then the share_tips string; subject also goes in
	 * EXTRA_SUBJECT.
	 */
	public static final void shareTextWithSubject(Context context, String subject, String str, 
			Bitmap bookmarkScreenshot,Bitmap faviconImage){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, subject + " "+ str + 
				context.getResources().getString(R.string.share_tips));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		try {
		    context.startActivity(Intent.createChooser(intent, context.getString(R.string.choosertitle_sharevia)));
		} catch(ActivityNotFoundException ex) {
		    ex.printStackTrace();
		    // if no app handles it, do nothing
		}
	}
	
	public static boolean isHttpsUrl(String url){
		if (url == null){
			return false;
		}
		return url.startsWith("https");
	}
	
	public static boolean isFileUrl(String url){
		if (url == null){
			return false;
		}
		return url.startsWith("file");
	}
	
	public static boolean isJavascriptUrl(String url){
		if (url == null){
			return false;
		}
		return url.startsWith("javascript");
	}
	
	 public static boolean isNetworkUrl(String url) {
		return URLUtil.isNetworkUrl(url);
	 }
	 
	 /**
	  * After detaching view, a ContentWebView parent also gets setEmbeddedTitleBarQ(null); the
	  * cast assumes any parent is a ViewGroup.
	  */
	 public static void removeFromParent(View view) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
				if (parent instanceof ContentWebView) {
					((ContentWebView) parent).setEmbeddedTitleBarQ(null);
				}
			}
		}
	}
	 
	 /**
	  * Looks up the method on WebSettings by reflection; if the platform lacks it, the Throwable
	  * is logged and the settings stay unchanged.
	  */
	 public static void setDoubleTapToastCount(WebSettings setting, int count) {
		    try {
		        Method method = WebSettings.class.getDeclaredMethod("setDoubleTapToastCount", int.class);
		        method.setAccessible(true);
		        method.invoke(setting, count);
		    }catch (Throwable e) {
		    	Log.i("setDoubleTapToastCount", "not supported this version, nothing series");
		    	e.printStackTrace();
		    }
	 }

	/**
	 * Returns everything after the first '#': "a#b#c" gives "b#c" and "a#" gives ""; no '#' or a
	 * null url gives null.
	 */
	public static String getUrlFragment(String url){
		if (null != url){
			int i = url.indexOf('#');
			if (i != -1){
				return url.substring(i+1);
			}
		}
		return null;
	}
	
	/**
	 * The link_copied toast follows only a successful lookup of the clipboard service; a null
	 * service skips both steps.
	 */
	public static final void copyToClipboard(CharSequence sequence, Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            clip.setText(sequence);
            showToast(R.string.link_copied, context);
        }
    }

	public static void showToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * context must be an Activity or the cast throws ClassCastException; the same holds for the
	 * two methods below.
	 */
	public static final void showToastOnUiThreadById(final int resId,final Context context) {
		((Activity) context).runOnUiThread(
				new ShowToastRunnable(context, resId));
	}

	public static final void showToastOnUiThread(final String str,final Context context) {
		((Activity) context).runOnUiThread(
				new ShowTextToastRunnable(context, str));
	}
	
	public static final void replaceToastOnUiThread(final int resId,final Context context){
		((Activity) context).runOnUiThread(
				new ReplaceToastRunnable(context, resId));
	}
	
	public static final void vibrate(Context context, long time) {
		final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}
	
	public static void showShortToast(String msg, Context context){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * getMethod finds only public methods, inherited ones included; any failure, including an
	 * exception thrown by the method itself, is logged and gives false.
	 */
	public static boolean invokeNoArgMethod(Class clazz, Object o, String method) {
		boolean result = true;
		try {
			Method m = clazz.getMethod(method);
			m.invoke(o); 
		} catch (Exception e) {
			Log.e("reflection", "Reflection method invokation error" + method, e);
			result = false;
		}
		return result;
	}
	
	/**
	 * Maps the URL's file extension to a MIME type; an unknown extension gives null.
	 */
	public static String getMimeType(String url) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
	}

	/**
	 * Group 1 captures an optional opening quote and \1 requires the same closing one; group 2 is
	 * the name, and the match must run to the end of the header.
	 */
	private static final Pattern FILENAME_PATTERN = Pattern.compile(
			"attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
			Pattern.CASE_INSENSITIVE);
	
	/**
	 * e.g. attachment; filename="a.txt" gives a.txt, while an inline header or a quoted name
	 * followed by more parameters gives null.
	 */
	public static String getFilenameFromDisposition(String disposition) {
        try {
            Matcher m = FILENAME_PATTERN.matcher(disposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException ex) {
            // This function is defined as returning null when it can't parse the header
        }
        return null;
    }

	/**
	 * e.g. ("T", "u") gives 【T】,u; an empty title leaves only the url, and both empty give "".
	 */
	public static String formatTitleAndUrl(String title, String url) {
		StringBuffer ret = new StringBuffer();
		if (!TextUtils.isEmpty(title)) {
			ret.append("【").append(title).append("】,");
		}
		if (!TextUtils.isEmpty(url)) {
			ret.append(url);
		}
		return ret.toString();
	}

}
