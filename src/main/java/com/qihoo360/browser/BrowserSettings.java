package com.qihoo360.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebViewDatabase;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.search.SearchEngine;
import com.qihoo360.browser.util.DefaultBrowserUtil;
import com.qihoo360.browser.search.SearchEngineManager;
import com.qihoo360.browser.webview.TabSetting;

import java.util.List;
import java.util.Observable;

/**
 * The browser's web settings, read from the preferences. Each web view's TabSetting is added as an
 * observer (BrowserSettingsObserver), so a change reaches every open tab.
 */
public class BrowserSettings extends Observable {
    /** Values of the "browser_user_agent" preference, in the order of userAgentType. */
    static final String[] USER_AGENT_VALUES = { "mobile", "desktop", "iphone" };
    /** Values of the "browser_mode" preference, by view mode (WebFrame.getCurrentViewMode). */
    public static final String[] browserModeValues = { "private_narrow", "private", "direct" };
    /** The preferences that update() reads. */
    static final String[] KEYS = { "load_images", "browser_user_agent", "remember_passwords",
            "enable_traceless_browsing", "plugin_state", "open_url_way", "browser_orientation",
            "enable_night_mode", "browser_mode", "default_text_encoding" };
    static final String HOME_PAGE = "file:///android_asset/html/navigation.htm";

    public static boolean domStorageEnabled = true;
    public static boolean databaseEnabled = true;
    public static boolean formDataEnabled = true;
    public static boolean geolocationEnabled = true;
    public static boolean useWideViewPort = true;
    public static boolean loadWithOverviewMode = true;

    private static BrowserSettings instance;

    public boolean javaScriptEnabled = true;
    public int userAgentType = 0;
    public int cacheMode = WebSettings.LOAD_DEFAULT;
    public boolean pluginsEnabled = true;
    public boolean imagesEnabled = true;
    public boolean desktopMode = false;
    public boolean cookiesEnabled = true;
    public boolean savePasswords = true;
    public boolean rememberPasswords = true;
    public boolean saveFormData = true;
    public int textZoom = 100;
    public boolean supportZoom = true;
    public boolean builtInZoomControls = true;
    public boolean displayZoomControls = false;
    public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
    public boolean allowContentAccess = true;
    public boolean privateMode = false;
    public boolean incognito = false;
    public boolean supportMultipleWindows = true;
    public String defaultTextEncoding = "GBK";
    public int defaultFontSize = 16;
    public int minimumFontSize = 8;
    public WebSettings.ZoomDensity defaultZoom = WebSettings.ZoomDensity.MEDIUM;
    boolean showSecurityWarnings = true;
    private TabList tabList;
    private QuotaManager quotaManager;

    public static synchronized BrowserSettings getInstance() {
        if (instance == null) {
            instance = new BrowserSettings();
        }
        return instance;
    }

    /** Adds a web view's settings; the returned observer applies these settings to it. */
    public BrowserSettingsObserver addWebSettings(TabSetting setting) {
        BrowserSettingsObserver observer = new BrowserSettingsObserver(setting);
        addObserver(observer);
        return observer;
    }

    public void deleteWebSettings(BrowserSettingsObserver observer) {
        deleteObserver(observer);
    }

    /** Reads the preferences and applies them to every web view. */
    public void update(Context context, SharedPreferences prefs) {
        WebFrame.setViewModeId(getBrowseMode());
        imagesEnabled = prefs.getBoolean("load_images", true);
        int ua = java.util.Arrays.asList(USER_AGENT_VALUES).indexOf(prefs.getString("browser_user_agent", "mobile"));
        userAgentType = ua < 0 ? 0 : ua;
        desktopMode = userAgentType == 1;
        savePasswords = rememberPasswords = prefs.getBoolean("remember_passwords", true);
        privateMode = prefs.getBoolean("enable_traceless_browsing", false);
        pluginsEnabled = !"OFF".equals(prefs.getString("plugin_state", "ON"));
        defaultTextEncoding = prefs.getString("default_text_encoding", "GBK");
        setChanged();
        notifyObservers();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());
    }

    /** Puts the settings back to their defaults and applies them. */
    public void resetDefaults(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.remove(KEYS[i]);
        }
        editor.commit();
        update(context, prefs);
    }

    /** The saved view mode: 0 and 1 the save-traffic modes, 2 the system WebView. */
    public int getBrowseMode() {
        int mode = java.util.Arrays.asList(browserModeValues).indexOf(prefs().getString("browser_mode", "direct"));
        return mode < 0 ? 2 : mode;
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public boolean showSecurityWarnings() {
        return showSecurityWarnings;
    }

    /** Logging in to an account is offered, and kept for the next start. */
    public boolean isLoginEnabled() {
        return prefs().getBoolean("enable_login", true);
    }

    public boolean isNightMode() {
        return prefs().getBoolean("enable_night_mode", false);
    }

    public String getOpenLinkMode() {
        return prefs().getString("open_url_way", "default");
    }

    public int getOrientation() {
        String mode = prefs().getString("browser_orientation", "off");
        return mode.equals("portrait") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : mode.equals("landscape") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public boolean isFullScreen() {
        return prefs().getBoolean("full_screen_state", false);
    }

    /** The chosen search engine's name ("search_engine", as the settings page keeps it). */
    public String getSearchEngine(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("search_engine", "baidu");
    }

    public void setSearchEngine(Context context, String engine) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("search_engine", engine).commit();
    }

    public void setSearchEngine(String engine) {
        setSearchEngine(Browser.getInstance(), engine);
    }

    /** The chosen engine's search URL; the first engine's when the name is not one of them. */
    public String getSearchUrl(Context context) {
        List<SearchEngine> engines = SearchEngineManager.getSearchEngines(context);
        String name = getSearchEngine(context);
        for (SearchEngine engine : engines) {
            if (engine.getName().equalsIgnoreCase(name)) {
                return engine.getSearchUrl();
            }
        }
        return engines.get(0).getSearchUrl();
    }

    public String getHomePage() {
        return HOME_PAGE;
    }

    public static int getLaunchCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("launch_count", 0);
    }

    public static void increaseLaunchCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).commit();
    }

    /** The home page's first screen: 0 the grid of sites, 1 the reader. */
    public int getHomeScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("home_screen", 0);
    }

    public void setHomeScreen(Context context, int screen) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("home_screen", screen).commit();
    }

    /** The exit dialog's boxes, as it saved them. */
    public boolean isClearHistoryOnExit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsClearHistoryCheckedWhenExit", false);
    }

    public boolean isClearCacheOnExit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsClearCacheCheckedWhenExit", false);
    }

    /** URL, download and payment protection, as the security centre shows them: always on. */
    public boolean[] getSecurityStates(Context context) {
        return new boolean[] { true, true, true };
    }

    /** Downloads are scanned while download protection is on. */
    public boolean isSecurityServiceEnabled() {
        return getSecurityStates(Browser.getInstance())[1];
    }

    /** The default-browser tip comes back until it has been shown three times. */
    public static boolean shouldPromptDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("default_browser_tips", 0) < 3;
    }

    public static void markDefaultBrowserTipsShown(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("default_browser_tips", prefs.getInt("default_browser_tips", 0) + 1).commit();
    }

    /** Keeps the settings page's "default browser" box in step with the system. */
    public static void updateDefaultBrowserTipsState(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("default_browser", DefaultBrowserUtil.isDefaultBrowser(context)).commit();
    }

    /** Empties the web views' cache: the files under the application's cache folder. */
    public void clearWebCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(java.io.File dir) {
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    public void setTabList(TabList tabList) {
        this.tabList = tabList;
    }

    /** The menu shows over a half-transparent layer. */
    public boolean useHalfTransparentMenu() {
        return prefs().getBoolean("half_transparent_menu", true);
    }

    /** Web storage and application cache quotas, under the application's cache folder. */
    public QuotaManager getQuotaManager() {
        if (quotaManager == null) {
            String dir = Browser.getInstance().getCacheDir().getPath();
            quotaManager = new QuotaManager(Browser.getInstance(), new StatFsStorageSpace(dir),
                    new AppCacheSizeProvider(dir));
        }
        return quotaManager;
    }

    /**
     * The clear-records dialog's boxes as last saved: history, cache, cookies, passwords,
     * traffic count, reader.
     */
    public boolean[] getClearItemStates(Context context) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("clear_item_states", "110000");
        boolean[] states = new boolean[6];
        for (int i = 0; i < states.length; i++) {
            states[i] = saved.charAt(i) == '1';
        }
        return states;
    }

    public void saveClearItemStates(Context context, boolean[] states) {
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < states.length; i++) {
            saved.append(states[i] ? '1' : '0');
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("clear_item_states", saved.toString()).commit();
    }

    /** Cookies and saved passwords are kept, so there are some to clear. */
    public boolean isPrivacyEnabled(Context context) {
        return cookiesEnabled;
    }

    public void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }

    public void clearPasswords(Context context) {
        WebViewDatabase.getInstance(context).clearUsernamePassword();
        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
    }

    /** The web views' form history. */
    public void clearHistoryRecords(Context context) {
        WebViewDatabase.getInstance(context).clearFormData();
    }
}
