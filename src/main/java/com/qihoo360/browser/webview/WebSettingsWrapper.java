/*
 * Implements TabSetting over one platform WebSettings instance. Most setters forward one-to-one. A
 * few look up their setter by reflection and swallow any failure, so on a platform without that
 * setter the call does nothing. Cookie acceptance goes to the app-wide CookieManager instead of
 * the wrapped settings. Several options have empty bodies. Private mode and the plugin toggle
 * write the same fields as other setters, so whichever call comes last decides the value.
 */
package com.qihoo360.browser.webview;

import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DeviceUtils;

import java.lang.reflect.Method;

public class WebSettingsWrapper implements TabSetting {
    /**
     * Every forwarding setter writes to this object, so all calls through this wrapper change the
     * single WebView these settings belong to.
     */
    WebSettings settings;
    public WebSettingsWrapper(WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public String getUserAgent() {
        return settings.getUserAgentString();
    }

    @Override
    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    @Override
    public void setAppCacheMaxSize(long size) {
        settings.setAppCacheMaxSize(size);
    }

    @Override
    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l) {
        settings.setLayoutAlgorithm(l);
    }

    @Override
    public void setPluginState(WebSettings.PluginState s) {
        settings.setPluginState(s);
    }

    @Override
    public void setRenderPriority(WebSettings.RenderPriority p) {
        // If this wraps a WebViewExt's settings, a call here replaces the HIGH priority that its
        // constructor sets.
        settings.setRenderPriority(p);
    }

    @Override
    public void setTextSize(WebSettings.TextSize t) {
        settings.setTextSize(t);
    }

    @Override
    public void setDefaultZoom(WebSettings.ZoomDensity z) {
        settings.setDefaultZoom(z);
    }

    @Override
    public void setAppCachePath(String path) {
        settings.setAppCachePath(path);
    }

    @Override
    public void setAppCacheEnabled(boolean enable) {
        settings.setAppCacheEnabled(enable);
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        settings.setDefaultFixedFontSize(size);
    }

    @Override
    public void setDatabasePath(String path) {
        settings.setDatabasePath(path);
    }
    @Override
    public void setBuiltInZoomControls(boolean enable) {
        settings.setBuiltInZoomControls(enable);
    }

    @Override
    public void setDefaultFontSize(int size) {
        settings.setDefaultFontSize(size);
    }

    @Override
    public void setDefaultTextEncodingName(String name) {
        settings.setDefaultTextEncodingName(name);
    }

    @Override
    public void setDatabaseEnabled(boolean enable) {
        settings.setDatabaseEnabled(enable);
    }

    @Override
    public void setTextZoom(int textZoom) {
        // Routed through BrowserUtils rather than the wrapped settings' own setter, so the result
        // depends on that helper.
        BrowserUtils.setTextZoom(settings, textZoom);
    }

    @Override
    public void setGeolocationDatabasePath(String s) {
        settings.setGeolocationDatabasePath(s);
    }

    @Override
    public void setDisplayZoomControls(boolean enable) {
        try {
            // getMethod throws NoSuchMethodException when the setter is absent, and the empty
            // catch turns that into a no-op. Catching Throwable also hides any exception the
            // setter itself throws, which arrives wrapped in InvocationTargetException.
            Method m = WebSettings.class.getMethod("setDisplayZoomControls", boolean.class);
            m.invoke(settings, enable);
        } catch (Throwable ex) { }
    }

    @Override
    public void setMinimumFontSize(int size) {
        settings.setMinimumFontSize(size);
    }

    @Override
    public void setUserAgentString(String name) {
        settings.setUserAgentString(name);
    }

    @Override
    public void setDomStorageEnabled(boolean enable) {
        settings.setDomStorageEnabled(enable);
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        settings.setMinimumLogicalFontSize(size);
    }

    @Override
    public void setGeolocationEnabled(boolean enable) {
        settings.setGeolocationEnabled(enable);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean enable) {
        settings.setJavaScriptCanOpenWindowsAutomatically(enable);
    }

    @Override
    public void setJavaScriptEnabled(boolean enable) {
        settings.setJavaScriptEnabled(enable);
    }

    @Override
    public void setLightTouchEnabled(boolean enable) {
        settings.setLightTouchEnabled(enable);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean enable) {
        settings.setLoadsImagesAutomatically(enable);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setNavDump(boolean enable) {
        settings.setNavDump(enable);
    }

    @Override
    public void setNeedInitialFocus(boolean needFocus) {
        settings.setNeedInitialFocus(needFocus);
    }

    @Override
    public void setSaveFormData(boolean enable) {
        settings.setSaveFormData(enable);
    }

    @Override
    public void setSavePassword(boolean enable) {
        settings.setSavePassword(enable);
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    @Override
    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    @Override
    public void setUseWideViewPort(boolean wide) {
        settings.setUseWideViewPort(wide);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean access) {
        // Two gates apply: DeviceUtils must report support, and the reflective lookup must then
        // succeed. If either fails, the setting stays as it was and the caller is not told.
        if (DeviceUtils.supportsFileUrlAccessSettings()) {
            try {
                WebSettings.class.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class).invoke(settings, access);
            } catch (Throwable ex) { }
        }
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean access) {
        if (DeviceUtils.supportsFileUrlAccessSettings()) {
            try {
                // Uses the same gate and reflective lookup as the universal-access setter above.
                // Any failure leaves the setting unchanged.
                WebSettings.class.getMethod("setAllowFileAccessFromFileURLs", boolean.class).invoke(settings, access);
            } catch (Throwable ex) { }
        }
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
        settings.setEnableSmoothTransition(enable);
    }

    @Override
    public void setPluginsEnabled(boolean enable) {
        // Writes the same PluginState that setPluginState writes, so the later of the two calls
        // wins. ON_DEMAND can only be set through setPluginState.
        settings.setPluginState(enable ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
    }

    @Override
    public void setDesktopMode(boolean desktop) {
        // The desktop page comes from the user agent that BrowserSettingsObserver sets.
    }

    @Override
    public void setCookiesEnabled(boolean enable) {
        // Uses the app-wide CookieManager singleton, not the wrapped settings, so this switches
        // cookies for every WebView in the process, not just this tab.
        CookieManager.getInstance().setAcceptCookie(enable);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        settings.setAllowContentAccess(allow);
    }

    @Override
    public void setPrivateMode(boolean enable) {
        // Private browsing keeps no form data or passwords.
        if (enable) {
            // Only enabling has an effect. Disabling private mode does not turn saving back on,
            // and a later setSaveFormData(true) or setSavePassword(true) undoes it, so apply
            // private mode after those setters.
            settings.setSaveFormData(false);
            settings.setSavePassword(false);
        }
    }

    @Override
    public void setScrollMode(int mode) {
        // The system WebView has one scroll mode.
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // The system WebView has no full-screen setting.
    }

    @Override
    public void setShowTitle(boolean show) {
        // The system WebView has no title setting.
    }
}
