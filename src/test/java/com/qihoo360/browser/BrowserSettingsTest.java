/*
 * Checks that the shared BrowserSettings instance writes its values into every WebSettings
 * registered with it, and that a later preference change reaches the ones already registered. Each
 * WebSettings is wrapped in WebSettingsWrapper and registered through addWebSettings, whose result
 * is updated once by hand. bs.update(activity, prefs) then re-reads the default shared
 * preferences, and resetDefaults brings back the defaults.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo360.browser.webview.WebSettingsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserSettingsTest {

    @Test
    public void settingsReachEachWebViewAndAChangeReachesOpenOnes() {
        // The activity is only built, not set up, because the test needs only a Context for the
        // WebViews and the preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        BrowserSettings bs = BrowserSettings.getInstance();
        WebSettings a = new WebView(activity).getSettings();
        WebSettings b = new WebView(activity).getSettings();
        // update is called by hand right after registering, so the current values are written into
        // a before anything is checked.
        bs.addWebSettings(new WebSettingsWrapper(a)).update(bs, null);
        bs.addWebSettings(new WebSettingsWrapper(b)).update(bs, null);
        assertTrue(a.getJavaScriptEnabled());
        assertTrue(a.getLoadsImagesAutomatically());
        assertTrue(a.getUserAgentString().endsWith(" 360browser(securitypay,securityinstalled)"));
        assertEquals(100, a.getTextZoom());
        assertTrue(a.getSaveFormData());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Four preferences change at once: images off, desktop user agent, traceless browsing on
        // and plugins off. commit() stores them before update reads them.
        prefs.edit().putBoolean("load_images", false).putString("browser_user_agent", "desktop")
                .putBoolean("enable_traceless_browsing", true).putString("plugin_state", "OFF").commit();
        bs.update(activity, prefs);

        // Both objects must show the change, including b, which was registered second.
        for (WebSettings s : new WebSettings[] { a, b }) {
            assertFalse(s.getLoadsImagesAutomatically());
            assertTrue(s.getUserAgentString().startsWith("Mozilla/5.0 (Macintosh;"));
            assertFalse(s.getSaveFormData());
            assertEquals(WebSettings.PluginState.OFF, s.getPluginState());
        }
        // Traceless browsing turns on private mode, and cookies stay accepted in it.
        assertTrue(bs.isPrivateMode());
        assertTrue(CookieManager.getInstance().acceptCookie());

        // resetDefaults must turn image loading back on in a registered WebSettings and turn
        // private mode off.
        bs.resetDefaults(activity);
        assertTrue(b.getLoadsImagesAutomatically());
        assertFalse(bs.isPrivateMode());
    }
}
