/*
 * Exposes a web view's settings to callers, so either engine can be configured the same way. Most
 * setters carry the names of the platform WebSettings ones. The later ones cover switches that
 * WebSettings has no setter for. WebView supplies an instance made from its platform WebSettings.
 */
package com.qihoo360.browser.webview;

import android.webkit.WebSettings;

/**
 * The settings of one web view, as BrowserSettingsObserver and WebFrame set them.
 */
public interface TabSetting {
    /**
     * The only getter here; every other setting is write-only, so a caller that needs a current
     * value has to keep its own copy.
     */
    String getUserAgent();
    void setCacheMode(int mode);
    void setAppCacheMaxSize(long size);
    /**
     * These four take platform WebSettings enum values, so any implementation works in
     * android.webkit types even for the other engine.
     */
    void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l);
    void setPluginState(WebSettings.PluginState s);
    void setRenderPriority(WebSettings.RenderPriority p);
    void setTextSize(WebSettings.TextSize t);
    void setDefaultZoom(WebSettings.ZoomDensity z);
    void setAppCachePath(String path);
    void setAppCacheEnabled(boolean enable);
    void setDefaultFixedFontSize(int size);
    void setDatabasePath(String path);
    void setBuiltInZoomControls(boolean enable);
    void setDefaultFontSize(int size);
    void setDefaultTextEncodingName(String name);
    void setDatabaseEnabled(boolean enable);
    void setTextZoom(int textZoom);
    void setGeolocationDatabasePath(String s);
    void setDisplayZoomControls(boolean enable);
    void setMinimumFontSize(int size);
    void setUserAgentString(String name);
    void setDomStorageEnabled(boolean enable);
    void setMinimumLogicalFontSize(int size);
    void setGeolocationEnabled(boolean enable);
    void setJavaScriptCanOpenWindowsAutomatically(boolean enable);
    void setJavaScriptEnabled(boolean enable);
    void setLightTouchEnabled(boolean enable);
    void setLoadsImagesAutomatically(boolean enable);
    void setLoadWithOverviewMode(boolean overview);
    void setNavDump(boolean enable);
    void setNeedInitialFocus(boolean needFocus);
    void setSaveFormData(boolean enable);
    void setSavePassword(boolean enable);
    void setSupportMultipleWindows(boolean support);
    void setSupportZoom(boolean support);
    void setUseWideViewPort(boolean wide);
    void setAllowUniversalAccessFromFileURLs(boolean access);
    void setAllowFileAccessFromFileURLs(boolean access);
    void setEnableSmoothTransition(boolean enable);
    void setPluginsEnabled(boolean enable);
    /**
     * From here down the switches have no WebSettings setter of the same name.
     */
    void setDesktopMode(boolean desktop);
    void setCookiesEnabled(boolean enable);
    void setAllowFileAccess(boolean allow);
    void setAllowContentAccess(boolean allow);
    void setPrivateMode(boolean enable);
    void setScrollMode(int mode);
    void setFullScreen(boolean fullScreen);
    void setShowTitle(boolean show);
}
