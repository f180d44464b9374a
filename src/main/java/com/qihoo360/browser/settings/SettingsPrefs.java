/*
 * Static access point for browser preferences kept in the app's default SharedPreferences. Most
 * getters read one key on each call and fall back to a fixed default when the key is missing.
 * freeScroll, slideToIlike and scrollToReader are cached in static fields that initDefaults fills
 * from storage and that setters change. Every write to storage uses commit, which blocks until the
 * write finishes. The preferences object is fetched lazily from the Browser instance, so the first
 * access needs that instance.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import com.qihoo360.browser.Browser;
import com.qihoo360.browser.wallpaper.WallpaperManager;

public class SettingsPrefs{
	/**
	 * Set by getPrefs on first use and then shared by every method.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Held in memory only: setFreeScroll changes it without saving, and loadFreeScroll overwrites
	 * it from the pref_free_scroll key.
	 */
	private static boolean freeScroll = false;
	/**
	 * Cached copy of slide_to_ilike_enabled; setSlideToIlike keeps the cache and storage in step.
	 */
	private static boolean slideToIlike = false;

	/**
	 * Turns the flag on for this process only; nothing is saved, so a later loadScrollToReader can
	 * turn it off again.
	 */
	public static void enableScrollToReader() {
		scrollToReader = true;
	}

	/**
	 * Saves true first and then updates the cache, so storage and memory agree.
	 */
	public static void persistScrollToReader() {
		getPrefs().edit().putBoolean("SCROLL_TO_READER", true).commit();
		scrollToReader = true;
	}

	public static void loadScrollToReader() {
		scrollToReader = getPrefs().getBoolean("SCROLL_TO_READER", false);
	}

	/**
	 * Returns the same instance after the first call.
	 */
	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());
		}
		return prefs;
	}

	public static void loadFreeScroll(Context context) {
		SharedPreferences prefs = getPrefs();
		// A missing key means free scroll is off.
		freeScroll = prefs.getBoolean("pref_free_scroll", false);
	}

	public static void saveString(String key, String value) {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putString(key, value).commit();
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void setFreeScroll(boolean b) {
		freeScroll = b;
	}

	public static void loadSlideToIlike(Context context) {
		SharedPreferences prefs = getPrefs();
		// A missing key means the option is on, unlike free scroll.
		slideToIlike = prefs.getBoolean("slide_to_ilike_enabled", true);
	}

	public static void setSlideToIlike(boolean b) {
		slideToIlike = b;
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("slide_to_ilike_enabled", slideToIlike).commit();
	}

	public static boolean isLoadImages() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("load_images", true);
	}

	public static BitmapDrawable getWallpaperDrawable(Context context) {
		return WallpaperManager.getInstance().getWallpaper(context);
	}

	/**
	 * Read back by isFullScreen, which gives false when nothing was saved.
	 */
	public static void saveFullScreenState(boolean isFullScreen){
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("full_screen_state", isFullScreen).commit();
	}

	public static boolean isDefaultBrowser() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("default_browser", true);
	}

	public static boolean isRememberPasswords() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("remember_passwords", true);
	}

	public static boolean isKeep360Account() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("keep_360_acount", true);
	}

	public static boolean isPreRead() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("pre_read", true);
	}

	public static boolean isTracelessBrowsing() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("enable_traceless_browsing", false);
	}

	/**
	 * Returns the cached value, which stays false until loaded or set.
	 */
	public static boolean isFreeScroll() {
		return freeScroll;
	}

	public static boolean isSlideToIlikeEnabled() {
		return slideToIlike;
	}

	public static boolean isStartMainPageSetting() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("start_browser_main_page_setting", false);
	}

	public static boolean isNewTabMainPageSetting() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("new_tab_main_page_setting", false);
	}

	/**
	 * Each string getter returns its default when the key is missing, e.g. "baidu" here.
	 */
	public static String getSearchEngine() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("search_engine", "baidu");
	}

	public static String getOpenUrlWay() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("open_url_way", "default");
	}

	public static String getOrientation() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("browser_orientation", "off");
	}

	public static String getUserAgent() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("browser_user_agent", "mobile");
	}

	public static String getTextEncoding() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("default_text_encoding", "GBK");
	}

	public static String getPluginState() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("plugin_state", "ON");
	}

	/**
	 * Only the exact lowercase strings "portrait" and "landscape" map to those orientations; any
	 * other value, including "off", gives SCREEN_ORIENTATION_USER.
	 */
	public static int getOrientationMode() {
		int mode = ActivityInfo.SCREEN_ORIENTATION_USER;
		// With nothing stored this is "off", which gives SCREEN_ORIENTATION_USER.
		String oriString = getOrientation();
		if (oriString.equals("portrait")) {
			mode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (oriString.equals("landscape")) {
			mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return mode;
	}

	public static boolean isDirectPolicy() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("direct_policy", true);
	}

    public static String getServerAddr() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("server_addr", "t.server.example");
    }

    public static String getReaderServerAddr() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("reader_server_addr", "http://s.server.example");
    }

    public static boolean isFullScreen() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("full_screen_state", false);
    }


    public static boolean isSafeguardSite() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("safeguard_site", true);
    }


    public static boolean isSafeguardDownload() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("safeguard_download", true);
    }

    public static boolean isSafeguardPay() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("safeguard_pay", true);
    }

    /**
     * Starts false and changes only through the scroll-to-reader methods.
     */
    private static boolean scrollToReader = false;

    // Always true when the browser is set to start on the main page
    public static boolean isScrollToReaderEnabled() {
        boolean b = true;
        if (!isStartMainPageSetting()) {
            // Otherwise the cached flag decides: start page off and the flag never loaded or
            // enabled gives false.
            b = scrollToReader;
        }
        return b;
    }

    /**
     * Loads the cached flags from storage at the browser's start.
     */
    public static void initDefaults(Context context) {
        // Each load sets a separate field, so their order does not matter.
        loadFreeScroll(context);
        loadSlideToIlike(context);
        loadScrollToReader();
    }

    public static void applyToActivity(Activity activity) {
        // Applies the stored orientation; with the default "off" this requests
        // SCREEN_ORIENTATION_USER.
        activity.setRequestedOrientation(getOrientationMode());
    }

}
