/*
 * Checks BrowserActivity's tabs by standing in for the system WebView. The helpers fetch a tab's
 * WebView and replay through its Robolectric shadow the client callbacks a real page load would
 * make. The tests then look at what the tab, URL bar, tab strip and history store show. Starting
 * the activity, idling, controller and app come from BrowserTestBase. Some state lives in objects
 * that outlive a test, BrowserSettings and SettingsPrefs, and the tests that change it reset it
 * themselves.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.settings.BrowserSettingsMainActivity;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.GuidePrefs;
import com.qihoo360.reader.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Web pages in tabs, through the browser's tab strip, URL bar and tab controller. */
public class TabsTest extends BrowserTestBase {

    /**
     * The cast holds only while the frame's current view is a WebView; the tests reach the shadow
     * through here.
     */
    static WebView webView(BrowserTab tab) {
        return (WebView) tab.getWebFrame().getCurrentWebView();
    }

    /** The system WebView reports the page as it loads it. */
    static void pageLoads(BrowserTab tab, String url, String title) {
        WebView view = webView(tab);
        ShadowWebView shadow = shadowOf(view);
        // The history entry goes in first so getUrl and back and forward on the shadow see this
        // page as the current one.
        shadow.pushEntryToHistory(url);
        // The callbacks run in the order a real load fires them (start, progress 60, title,
        // progress 100, finish), then idle lets the browser's posted updates run.
        shadow.getWebViewClient().onPageStarted(view, url, null);
        shadow.getWebChromeClient().onProgressChanged(view, 60);
        shadow.getWebChromeClient().onReceivedTitle(view, title);
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        shadow.getWebViewClient().onPageFinished(view, url);
        idle(500);
    }

    private static View tabView(BrowserActivity activity, BrowserTab tab) {
        ViewGroup strip = (ViewGroup) activity.tabStripPair.getView().findViewById(R.id.tab_container);
        // Expects the strip's children in the same order as the tab list, so a tab's index picks
        // its view.
        return strip.getChildAt(activity.getTabList().getTabIndex(tab));
    }

    @Test
    public void pageOpensInTheCurrentTabItsEventsReachTheTabAndHistoryGoesBackAndForth() {
        BrowserActivity activity = startBrowser(null);
        BrowserTab tab = activity.getTabList().getCurrentTab();
        activity.getTabController().loadUrl("http://www.example.com/");
        // loadUrl must reach the current tab's WebView; the shadow only records it, so pageLoads
        // plays the page's callbacks.
        assertEquals("http://www.example.com/", shadowOf(webView(tab)).getLastLoadedUrl());
        pageLoads(tab, "http://www.example.com/", "Example Domain");
        assertEquals("Example Domain", tab.getTitle());
        android.graphics.Bitmap icon = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(webView(tab)).getWebChromeClient().onReceivedIcon(webView(tab), icon);
        assertSame(icon, tab.getFavicon());
        assertEquals("www.example.com/", ((TextView) activity.urlBarWrapper.findViewById(R.id.url_bar_url)).getText().toString());
        assertEquals("Example Domain", ((TextView) tabView(activity, tab).findViewById(R.id.title)).getText());
        // The finished page is also written to the bookmarks provider as a visited row, exactly
        // one for this url.
        Cursor visited = activity.getContentResolver().query(BrowserUris.BOOKMARKS_URI, null, "url = ?",
                new String[] {"http://www.example.com/"}, null);
        assertEquals(1, visited.getCount());
        visited.close();

        activity.getTabController().loadUrl("http://www.example.com/next");
        pageLoads(tab, "http://www.example.com/next", "Next");
        // Two pages are in the shadow's history: back steps to the first, and forward returns to
        // the second.
        activity.findViewById(R.id.bottom_menu_back_btn).performClick();
        assertEquals("http://www.example.com/", webView(tab).getUrl());
        activity.findViewById(R.id.bottom_menu_forward_btn).performClick();
        assertEquals("http://www.example.com/next", webView(tab).getUrl());
    }

    @Test
    public void aFinishedPageEndsTheTabsLoad() {
        BrowserActivity activity = startBrowser(null);
        BrowserTab tab = activity.getTabList().getCurrentTab();
        activity.getTabController().loadUrl("http://www.example.com/");
        pageLoads(tab, "http://www.example.com/", "Example Domain");
        // After onPageFinished the tab no longer counts as loading.
        assertFalse(tab.inPageLoad());
    }

    /** A page's file field: the system WebView asks, the browser's chooser picks, the page gets the file. */
    @Test
    public void aFileFieldOpensTheBrowsersChooserAndThePageGetsThePickedFile() {
        BrowserActivity activity = startBrowser(null);
        WebView view = webView(activity.getTabList().getCurrentTab());
        // A one-slot holder, since the lambda can only assign into an effectively final variable.
        android.net.Uri[][] given = new android.net.Uri[1][];
        android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> given[0] = (android.net.Uri[]) uris, params);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        android.net.Uri picked = android.net.Uri.parse("file:///sdcard/photo.png");
        // Delivering RESULT_OK with the picked Uri as data makes the browser call the page's
        // callback with an array holding it.
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, given[0][0]);
    }

    @Test
    public void aBadCertificateAsksShowsItsCertificateAndIsRefusedOnCancelOrWithoutWarnings() {
        BrowserActivity activity = startBrowser(null);
        WebView view = webView(activity.getTabList().getCurrentTab());
        StringBuilder answers = new StringBuilder();
        // Records each answer so the test can tell which of proceed and cancel the browser called,
        // and how often.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed");
            }

            @Override
            public void cancel() {
                answers.append("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("site.example", "ca.example", new java.util.Date(), new java.util.Date()),
                "https://site.example/");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button3).performClick();
        // button3 on the warning opens an alert titled ssl_certificate. The later check of answers
        // shows this path made no call on the handler.
        assertEquals(activity.getString(R.string.ssl_certificate),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A second warning for the same error; its button2 cancels, so answers then holds that one
        // call.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button2).performClick();
        assertEquals("cancel", answers.toString());

        // With warnings off the error is refused at once with no dialog, adding a second cancel.
        BrowserSettings.getInstance().showSecurityWarnings = false;
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        assertEquals("cancelcancel", answers.toString());
        BrowserSettings.getInstance().showSecurityWarnings = true; // the settings object outlives the test
    }

    @Test
    public void tabStripOpensSwitchesAndClosesTabs() {
        BrowserActivity activity = startBrowser(null);
        TabList tabs = activity.getTabList();
        BrowserTab first = tabs.getCurrentTab();
        activity.getTabController().loadUrl("http://www.example.com/");
        pageLoads(first, "http://www.example.com/", "Example Domain");

        // The strip's new-tab button adds a tab and makes it current, moving the first to the
        // background.
        activity.tabStripPair.getView().findViewById(R.id.new_tab).performClick();
        idle(500);
        assertEquals(2, tabs.getTabCount());
        BrowserTab second = tabs.getCurrentTab();
        assertNotSame(first, second);
        assertFalse(first.inForeground());

        tabView(activity, first).performClick();
        idle(500);
        assertSame(first, tabs.getCurrentTab());
        assertTrue(first.inForeground());

        // Closing the background second tab leaves the first current and frees the second's web
        // frame, so getWebFrame returns null.
        tabView(activity, second).findViewById(R.id.close).performClick(); // ×
        idle(1000);
        assertEquals(1, tabs.getTabCount());
        assertSame(first, tabs.getCurrentTab());
        assertNull(second.getWebFrame()); // destroyed

        // A new tab again, this time closed from the strip without the × button.
        activity.tabStripPair.getView().findViewById(R.id.new_tab).performClick();
        idle(1000);
        View newTab = tabView(activity, tabs.getCurrentTab());
        newTab.performClick();
        newTab.performClick(); // a double tap closes it
        idle(1000);
        assertEquals(1, tabs.getTabCount());
        assertSame(first, tabs.getCurrentTab());
    }

    @Test
    public void linksOpenInBackgroundChildTabsThatCloseWithTheirParentUpToTwelveTabs() {
        BrowserActivity activity = startBrowser(null);
        // With open_url_way set to newbg, the checks below expect links to open in background
        // tabs.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("open_url_way", "newbg").commit();
        TabList tabs = activity.getTabList();
        BrowserTab other = tabs.getCurrentTab();
        // Two tabs before the link: other at index 0, and parent, current, at index 1.
        activity.tabStripPair.getView().findViewById(R.id.new_tab).performClick();
        BrowserTab parent = tabs.getCurrentTab();
        activity.getTabController().loadUrl("http://www.example.com/");
        pageLoads(parent, "http://www.example.com/", "Example Domain");
        WebView view = webView(parent);
        // Returning true means the browser takes the link itself instead of the WebView; the child
        // tab lands at index 2 and parent stays current.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/a"));
        idle(500);
        assertEquals(3, tabs.getTabCount());
        assertSame(parent, tabs.getCurrentTab());
        assertEquals("http://www.example.com/a", shadowOf(webView(tabs.getTab(2))).getLastLoadedUrl());

        // Nine more links, for 4 to 12, take the count from 3 to 12, the cap, and the
        // too-many-windows toast is already expected.
        for (int i = 4; i <= 12; i++) {
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/" + i);
        }
        idle(500);
        assertEquals(12, tabs.getTabCount());
        assertEquals(activity.getString(R.string.too_many_windows_dialog_message), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A 13th link is refused: still 12 tabs, and the toast shows again after reset cleared the
        // earlier one.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/13");
        assertEquals(12, tabs.getTabCount());
        assertEquals(activity.getString(R.string.too_many_windows_dialog_message), ShadowToast.getTextOfLatestToast());

        // Closing the parent removes it and all ten of its child tabs, so of the 12 only other is
        // left.
        tabView(activity, parent).findViewById(R.id.close).performClick();
        idle(1000);
        assertEquals(1, tabs.getTabCount());
        assertSame(other, tabs.getCurrentTab());
    }

    /** The settings screens write them (SettingsPrefs keeps the first test's preferences). */
    private void setLoadImages(boolean load) {
        // SettingsPrefs and the default preferences are separate stores, so both get the same
        // value.
        SettingsPrefs.getPrefs().edit().putBoolean("load_images", load).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("load_images", load).commit();
    }

    @Test
    public void savedSettingsReachTheTabsAtTheStartAndAChangeReachesOpenTabs() {
        // each test has a new application; SettingsPrefs would keep an earlier test's preferences
        ReflectionHelpers.setStaticField(SettingsPrefs.class, "prefs", null);
        // Saved before the browser starts, so the new tab's WebView settings are built from it.
        setLoadImages(false);
        BrowserActivity activity = startBrowser(null);
        BrowserTab tab = activity.getTabController().openUrlInNewTab("http://www.example.com/", true);
        assertFalse(webView(tab).getSettings().getLoadsImagesAutomatically());

        setLoadImages(true);
        // Sending message 6002 on MessageBus is what makes the already open tab pick up
        // load_images true.
        MessageBus.getInstance().send(6002);
        assertTrue(webView(tab).getSettings().getLoadsImagesAutomatically());

        // the settings page (the menu's "more") turns them off; closing it keeps that and tells the reader
        ActivityController<BrowserSettingsMainActivity> settings = Robolectric.buildActivity(BrowserSettingsMainActivity.class).setup();
        // Load images is on here, so one click turns it off. After finishing, destroying and
        // idling, the new value shows in SettingsPrefs, in the open tab and in the reader's
        // no-image mode.
        settings.get().findViewById(R.id.pref_check_load_image).performClick();
        settings.get().finish();
        settings.pause().stop().destroy();
        idle(300);
        assertFalse(SettingsPrefs.isLoadImages());
        assertFalse(webView(tab).getSettings().getLoadsImagesAutomatically());
        assertTrue(AppPrefs.isNoImageMode());
    }

    @Test
    public void tabsAreSavedWithTheActivityAndRestored() {
        BrowserActivity activity = startBrowser(null);
        // With the start tab there are two tabs, the new one current at index 1.
        BrowserTab tab = activity.getTabController().openUrlInNewTab("http://www.example.com/", true);
        pageLoads(tab, "http://www.example.com/", "Example Domain");
        Bundle saved = new Bundle();
        // controller is the running activity's controller from the test base; the bundle receives
        // its saved state, tabs included.
        controller.saveInstanceState(saved);

        // The agreement is marked hidden before a second activity is built from the same bundle.
        GuidePrefs.hideUserAgreement(app);
        BrowserActivity restored = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup(saved).get();
        // Two seconds of idling let the restore finish before its tabs are checked.
        idle(2000);
        TabList tabs = restored.getTabList();
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getCurrentIndex());
        assertEquals("http://www.example.com/", tabs.getCurrentTab().getUrl());
        assertEquals("Example Domain", tabs.getCurrentTab().getTitle());
    }
}
