/*
 * Exercises the browser's settings screens through their views under Robolectric. The tests cover
 * the main page's choices reaching a live WebSettings and SettingsPrefs, clearing traces,
 * resetting to defaults, the about and check-update entries, and the advanced and debug pages. The
 * helpers pick and ok click through the dialog a setting opens, then idle the main looper so work
 * posted by the click runs before the assertions.
 */
package com.qihoo360.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.webkit.CookieManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.view.PreferenceAboutDlgHelp;
import com.qihoo360.reader.AppPrefs;
import com.taldador.webview.AuthDialog;

import java.io.File;
import java.io.FileOutputStream;
import com.qihoo360.browser.view.FastPageButton;
import com.qihoo360.browser.webview.WebSettingsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Before
    public void freshPreferences() { // each test has a new application, SettingsPrefs keeps the first one's
        ReflectionHelpers.setStaticField(SettingsPrefs.class, "prefs", null);
    }

    /**
     * Clicks the preference, then clicks the given row of the list in the dialog shown last; this
     * needs that dialog to contain R.id.list.
     */
    static void pick(View page, int prefId, int position) {
        page.findViewById(prefId).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms the dialog shown last through its button1, then idles the main looper.
     */
    static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSettingIsSavedAndReachesTheBrowser() {
        SettingsPrefs.initDefaults(RuntimeEnvironment.getApplication()); // as the browser's start does
        ActivityController<BrowserSettingsMainActivity> controller =
                Robolectric.buildActivity(BrowserSettingsMainActivity.class).setup();
        BrowserSettingsMainActivity activity = controller.get();
        // A real WebView's settings are wrapped and registered, so the assertions can read values
        // that BrowserSettings pushes to it.
        WebSettings web = new WebView(activity).getSettings();
        BrowserSettings.getInstance().addWebSettings(new WebSettingsWrapper(web));
        View page = activity.getWindow().getDecorView();

        pick(page, R.id.pref_user_agent, 1);
        page.findViewById(R.id.pref_check_load_image).performClick();
        page.findViewById(R.id.pref_multi_select).performClick();
        // Multi-select opens a dialog; clicking its fast-page container and then ok must turn on
        // FastPageButton.isFastPageEnabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.fast_page_btn_container).performClick();
        ok();
        page.findViewById(R.id.pref_scoll_style).performClick();
        page.findViewById(R.id.pref_scoll_style_fav).performClick();
        page.findViewById(R.id.pref_start_browser).performClick();
        pick(page, R.id.pref_open_url_way, 3);
        pick(page, R.id.pref_text_encoding, 1);
        pick(page, R.id.pref_plugin_state, 2);
        // All checks below run after pause(), the point at which this test expects the choices to
        // be saved and applied.
        controller.pause();

        assertTrue(web.getUserAgentString().startsWith("Mozilla/5.0 (Macintosh;"));
        assertFalse(web.getLoadsImagesAutomatically());
        assertEquals(WebSettings.PluginState.OFF, web.getPluginState());
        assertEquals("UTF-8", web.getDefaultTextEncodingName());
        assertTrue(FastPageButton.isFastPageEnabled);
        assertTrue(SettingsPrefs.isFreeScroll());
        assertFalse(SettingsPrefs.isSlideToIlikeEnabled());
        assertTrue(SettingsPrefs.isStartMainPageSetting());
        // Open-link position 3 must map to the "current" mode.
        assertEquals("current", BrowserSettings.getInstance().getOpenLinkMode());
    }

    @Test
    public void clearTracesEmptiesTheCheckedKindsAndKeepsTheBoxes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Seeds one of each kind of trace: a visited history entry, a search, a cookie, a cache
        // file and counted traffic.
        BrowserHistory.updateVisitedHistory(resolver, "http://a.example/", "A", true, false);
        BrowserHistory.addSearchUrl(resolver, "weather");
        CookieManager.getInstance().setCookie("http://a.example/", "k=v");
        File cached = new File(app.getCacheDir(), "page.cache");
        new FileOutputStream(cached).close();
        AppSettings.init(app);
        AppSettings.addTraffic(1000);
        BrowserSettingsMainActivity activity = Robolectric.buildActivity(BrowserSettingsMainActivity.class).setup().get();

        activity.findViewById(R.id.pref_clear_track).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking these four rows and then ok must still leave every stored clear-item state
        // true, as the final loop checks.
        for (int id : new int[] {R.id.clear_cookie_container, R.id.clear_password_container,
                R.id.clear_flowmeter_container, R.id.clear_reader_container}) {
            dialog.findViewById(id).performClick();
        }
        ok();
        // Clearing needs real time to finish, so this polls up to 100 times, 20 ms apart (about 2
        // s), idling the main looper each time until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.onekey_clear_allrecord_summary_toast), ShadowToast.getTextOfLatestToast());
        // History rows with bookmark=0, which include the visited entry added above, must all be
        // gone.
        assertEquals(0, resolver.query(BrowserUris.BOOKMARKS_URI, null, "bookmark=0", null, null).getCount());
        assertEquals(0, resolver.query(BrowserUris.SEARCHES_URI, null, null, null, null).getCount());
        assertFalse(CookieManager.getInstance().hasCookies());
        assertFalse(cached.exists());
        assertEquals(0, AppSettings.getTraffic());
        for (boolean checked : BrowserSettings.getInstance().getClearItemStates(app)) {
            assertTrue(checked);
        }
    }

    @Test
    public void resetPutsTheDefaultsBackAndClosesTheScreen() {
        // Non-default values are stored before the activity starts, so the assertions show that
        // reset overwrote them.
        SettingsPrefs.getPrefs().edit().putBoolean("load_images", false).putString("browser_user_agent", "iphone").commit();
        FastPageButton.isFastPageEnabled = true;
        ActivityController<BrowserSettingsMainActivity> controller =
                Robolectric.buildActivity(BrowserSettingsMainActivity.class).setup();
        BrowserSettingsMainActivity activity = controller.get();
        activity.findViewById(R.id.pref_reset_default).performClick();
        ok();
        assertTrue(SettingsPrefs.isLoadImages());
        assertEquals("mobile", SettingsPrefs.getUserAgent());
        assertFalse(FastPageButton.isFastPageEnabled);
        // After confirmation, reset also finishes the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutAndCheckUpdateLeaveTheMainPage() {
        BrowserSettingsMainActivity activity = Robolectric.buildActivity(BrowserSettingsMainActivity.class).setup().get();
        final int[] posted = new int[1];
        // Records the what of any message posted with code 9002, the check-update message.
        MessageBus.getInstance().register(msg -> {
            posted[0] = msg.what;
            return true;
        }, 9002);
        activity.findViewById(R.id.pref_about_setting).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserAboutSettingActivity.class.getName(), about.getComponent().getClassName());
        // The about page is built from the same intent, so it sees the extras the main page sent.
        BrowserAboutSettingActivity page = Robolectric.buildActivity(BrowserAboutSettingActivity.class, about).setup().get();
        page.findViewById(R.id.pref_browser_version).performClick();
        assertEquals(PreferenceAboutDlgHelp.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Check update must finish this page and post 9002 once the main looper has run.
        activity.findViewById(R.id.pref_check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(9002, posted[0]);
    }

    @Test
    public void advancedAndDebugPagesSaveTheirChoices() {
        ActivityController<BrowserAdvanceSettingsActivity> controller =
                Robolectric.buildActivity(BrowserAdvanceSettingsActivity.class).setup();
        View page = controller.get().getWindow().getDecorView();
        // The assertion after pause compares SettingsPrefs with BrowserSettings rather than naming
        // an engine, so it only checks that both agree on the saved choice.
        pick(page, R.id.pref_search_engine, 2);
        page.findViewById(R.id.pref_remember_passwords).performClick();
        controller.pause();
        assertFalse(BrowserSettings.getInstance().rememberPasswords);
        assertEquals(SettingsPrefs.getSearchEngine(), BrowserSettings.getInstance().getSearchEngine(controller.get()));
        page.findViewById(R.id.pref_care_weibo).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AuthDialog)); // sign in, then share

        ActivityController<BrowserDebugSettingActivity> debug = Robolectric.buildActivity(BrowserDebugSettingActivity.class).setup();
        page = debug.get().getWindow().getDecorView();
        pick(page, R.id.pref_debug_server_addr, 1);
        pick(page, R.id.pref_debug_reader_server_addr, 1);
        debug.pause();
        assertEquals("127.0.0.1", ProxyConfig.host);
        assertEquals(8080, ProxyConfig.port);
        assertEquals("http://127.0.0.1:8080", AppPrefs.getPreferences().getString("reader_server_addr", null));
    }
}
