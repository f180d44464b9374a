/*
 * Drives the browser's main screen under Robolectric through BrowserTestBase's startBrowser,
 * controller, app and idle. It covers the home grid and its edit mode, restoring tabs, external
 * view intents, back and the exit dialog, the main and bottom menus, night mode and the long-press
 * menu. The test WebView neither loads nor hit-tests. So helpers feed page events, hit results and
 * the engine's link reply into the browser's own clients and handler. They then idle so the queued
 * UI work runs before each assertion.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;

import com.qihoo.appstore.activities.MainActivity;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.activity.SkinActivity;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.downloads.BrowserDownloadPage;
import com.qihoo360.browser.settings.BrowserSettingsMainActivity;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.hijack.HijackManager;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.browser.view.navigation.NavigationDatabase;
import com.qihoo360.browser.view.navigation.NavigationGridAdapter;
import com.qihoo360.browser.view.navigation.NineGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The browser's start and main screen. */
public class BrowserActivityTest extends BrowserTestBase {

    /**
     * Builds the kind of view intent another app sends to open a URL in the browser.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static void pressBack(BrowserActivity activity) {
        // A down event followed by an up event derived from it makes a full back press. The idle
        // afterwards lets the resulting tab close or dialog appear.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        idle(100);
    }

    /** Robolectric's WebView loads nothing: the page's start and end come as the engine would send them. */
    private static void loaded(BrowserTab tab, String url) {
        // The frame's current view is cast to the platform WebView so its shadow's clients can be
        // called.
        android.webkit.WebView view = (android.webkit.WebView) tab.getWebFrame().getCurrentWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle(100);
    }

    @Test
    public void aSecondRunShowsTheHomeGridOfSites() {
        BrowserActivity activity = startBrowser(null);
        // Having a parent shows the home navigation container is attached to the screen.
        assertNotNull(activity.navigationContainer.getParent());
        ArrayList items = activity.navigationContainer.getFrequentlyItems();
        // On this start the frequent-sites list has nine entries, and the first carries a
        // snapshot.
        assertEquals(9, items.size());
        assertNotNull(((PageInfo) items.get(0)).snapshot);
        assertEquals(1, activity.getTabList().getTabCount());
    }

    @Test
    public void aHomeCellOpensItsSiteTheAppStoreOrTheReader() {
        BrowserActivity activity = startBrowser(null);
        controller.pause().stop().restart().start().resume(); // back from another screen
        idle(500);
        NineGridView grid = activity.navigationContainer.webNavigation.getGridView();
        // The grid's adapter reports 10 cells. Cell 0 loads its site in the current tab, cell 5
        // starts MainActivity, and cell 4 starts an intent handled below.
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("http://m.baidu.com/", activity.getTabList().getCurrentTab().getUrl());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        // The intent from cell 4 is delivered back to the browser through newIntent, and it turns
        // the home container to screen 1.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle(500);
        assertEquals(1, activity.navigationContainer.getCurrentScreen());
    }

    private static void touch(View grid, int action, View at) {
        // The touch lands 5 px inside the cell's left edge at its vertical middle. For example, a
        // cell at left 200, top 100, height 80 gets (205, 140).
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.getLeft() + 5, at.getTop() + at.getHeight() / 2, 0));
        idle(1000);
    }

    @Test
    public void aHomeCellsLongPressEditsTheGridWhereCellsMoveAndAddedSitesAreDeleted() {
        BrowserActivity activity = startBrowser(null);
        PageInfo mine = new PageInfo();
        mine.url = "http://mine.example/";
        mine.title = "Mine";
        // Position 100 puts the added site after the existing cells; it is expected below as the
        // tenth cell, index 9.
        mine.position = 100;
        NavigationDatabase.addItem(app, mine);
        idle(1000);
        NineGridView grid = activity.navigationContainer.webNavigation.getGridView();
        NavigationGridAdapter adapter = (NavigationGridAdapter) grid.getAdapter();
        String first = ((PageInfo) adapter.getItem(0)).url;
        // The long-click listener is called directly on cell 0, and the adapter should switch to
        // mode 1, where cells can be moved.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        idle(300);
        assertEquals(1, adapter.getMode());
        // A move then a release over cell 2 drop the first cell there, so its URL is expected at
        // index 2.
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        assertEquals(first, ((PageInfo) adapter.getItem(2)).url);

        assertEquals(10, adapter.getCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.home_delete_btn).getVisibility()); // the default sites stay
        // Pressing the added site's delete button removes its row from NavigationDatabase and its
        // cell from the adapter, taking the count from 10 to 9.
        grid.getChildAt(9).findViewById(R.id.home_delete_btn).performClick();
        idle(1000);
        assertFalse(NavigationDatabase.existsUrlInTable(app, mine.url));
        assertEquals(9, adapter.getCount());
    }

    @Test
    public void aServerChangeOfDeletesAloneTakesItsSitesOffTheGrid() throws Exception {
        PageInfo mine = new PageInfo();
        mine.url = "http://mine.example/";
        NavigationDatabase.addItem(app, mine);
        // The server JSON here has only a delete array; its listed URL must still be removed from
        // the grid's table.
        new HijackManager(app).parse(new JSONObject("{\"delete\": [\"http://mine.example/\"]}"));
        // The removal finishes in the background, so the test polls up to 100 times at 20 ms,
        // about two seconds, before asserting.
        for (int i = 0; i < 100 && NavigationDatabase.existsUrlInTable(app, mine.url); i++) {
            Thread.sleep(20);
        }
        assertFalse(NavigationDatabase.existsUrlInTable(app, mine.url));
    }

    @Test
    public void aSiteAddedRightAfterTheLastRowIsStored() {
        BrowserActivity activity = startBrowser(null);
        PageInfo mine = new PageInfo();
        mine.url = "http://mine.example/";
        mine.title = "Mine";
        // With 10 cells this is position 9. addItem must accept a site at that boundary and report
        // true.
        mine.position = activity.navigationContainer.webNavigation.getGridView().getAdapter().getCount() - 1; // the rows
        assertTrue(NavigationDatabase.addItem(app, mine));
        assertTrue(NavigationDatabase.existsUrlInTable(app, mine.url));
    }

    @Test
    public void theOpenTabsAreOfferedBackOnTheNextStart() {
        BrowserActivity first = startBrowser(null);
        // These URLs are never fetched; loaded supplies their start and finish events so the tabs
        // record them.
        BrowserTab a = first.getTabController().openUrlInNewTab("http://127.0.0.1:9/a", true);
        loaded(a, "http://127.0.0.1:9/a");
        loaded(first.getTabController().openUrlInNewTab("http://127.0.0.1:9/b", true), "http://127.0.0.1:9/b");
        BrowserTab c = first.getTabController().openUrlInNewTab("http://127.0.0.1:9/c", true);
        loaded(c, "http://127.0.0.1:9/c");
        // a page ends in the second tab; then the fourth is chosen and stays current
        first.getTabController().switchToTab(a);
        loaded(a, "http://127.0.0.1:9/a");
        first.getTabController().switchToTab(c);
        // Destroying the browser saves the open tabs' URLs under CACHE_URLS as one space-separated
        // string. The string starts with the home tab's about:blank and ends with the current tab,
        // c.
        controller.pause().stop().destroy();
        String urls = PreferenceManager.getDefaultSharedPreferences(app).getString("CACHE_URLS", "");
        assertTrue(urls, urls.startsWith("about:blank ") && urls.endsWith(" http://127.0.0.1:9/c"));

        // The second start finds the saved list and offers to recover it. Its button1 reopens all
        // four tabs with c current again.
        BrowserActivity second = startBrowser(null);
        idle(600);
        Dialog recover = ShadowDialog.getLatestDialog();
        recover.findViewById(R.id.button1).performClick();
        idle(500);
        assertEquals(4, second.getTabList().getTabCount());
        assertEquals("http://127.0.0.1:9/c", second.getTabList().getCurrentTab().getUrl());
    }

    @Test
    public void anExternalLinkOpensInANewTabOrItsApplicationsTabAndTheReadersActionTheReader() {
        BrowserActivity activity = startBrowser(view("http://127.0.0.1:9/a"));
        assertEquals("http://127.0.0.1:9/a", activity.getTabList().getCurrentTab().getTabUrl());
        // application_id names the sending app. The first link from other.app gets a tab, and the
        // second link from the same app reuses that tab, so the count stays the same.
        controller.newIntent(view("http://127.0.0.1:9/b").putExtra("com.android.browser.application_id", "other.app")
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        idle(500);
        int tabs = activity.getTabList().getTabCount();
        assertEquals("http://127.0.0.1:9/b", activity.getTabList().getCurrentTab().getTabUrl());
        controller.newIntent(view("http://127.0.0.1:9/c").putExtra("com.android.browser.application_id", "other.app")
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        idle(500);
        assertEquals(tabs, activity.getTabList().getTabCount());
        assertEquals("http://127.0.0.1:9/c", activity.getTabList().getCurrentTab().getTabUrl());
        controller.pause().stop().destroy();
        // Starting with the reader action should open the home container on screen 1.
        BrowserActivity reader = startBrowser(new Intent("com.qihoo.padbrowser7.action.READERMAIN"));
        idle(1000);
        assertEquals(1, reader.navigationContainer.getCurrentScreen());
    }

    @Test
    public void backClosesAChildTabThenOffersTheExitDialogWhoseClearHistoryBoxEmptiesTheHistory() {
        // The visit is stored before start; the final query expects no rows with bookmark=0 after
        // the exit dialog clears history.
        ContentValues visit = new ContentValues();
        visit.put("url", "http://127.0.0.1:9/v");
        visit.put("date", 1);
        app.getContentResolver().insert(BrowserUris.BOOKMARKS_URI, visit);
        BrowserActivity activity = startBrowser(null);
        BrowserTab home = activity.getTabList().getCurrentTab();
        activity.getTabController().openChildTab("http://127.0.0.1:9/c", true, home);
        idle(500);
        // The first back closes the child tab and returns to its parent. The second back, with
        // only the home tab left, shows the exit dialog.
        pressBack(activity);
        assertEquals(1, activity.getTabList().getTabCount());
        assertEquals(home, activity.getTabList().getCurrentTab());
        pressBack(activity);
        Dialog exit = activity.exitDialog;
        assertTrue(exit.isShowing());
        ((CheckBox) exit.findViewById(R.id.eixt_clear_all_history)).setChecked(true);
        exit.findViewById(R.id.button1).performClick();
        idle(500);
        assertTrue(activity.isFinishing());
        // The activity is destroyed before the history query runs.
        controller.destroy();
        Cursor history = app.getContentResolver().query(BrowserUris.BOOKMARKS_URI, null, "bookmark=0", null, null);
        assertEquals(0, history.getCount());
        history.close();
    }

    @Test
    public void theExitDialogShowsTheTrafficSavedUnderAKilobyteInBytes() {
        BrowserActivity activity = startBrowser(null);
        // The saved traffic is reset before adding 500 bytes, so the dialog shows exactly that
        // amount: below a kilobyte it reads 500B.
        AppSettings.resetTraffic();
        AppSettings.addTraffic(500);
        pressBack(activity);
        assertEquals("500B", ((TextView) activity.exitDialog.findViewById(R.id.flow_save_text)).getText().toString());
    }

    private String menuItemOpens(BrowserActivity activity, int id) {
        // The menu key's down and up open the main menu, and the idle lets it show before the item
        // is clicked.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        idle(300);
        activity.menuAndTitleView.findViewById(id).performClick();
        idle(300);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Items that act in place, such as night mode, start nothing and give null.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachMainMenuItemReachesItsTarget() {
        BrowserActivity activity = startBrowser(null);
        assertEquals(BrowserDownloadPage.class.getName(), menuItemOpens(activity, R.id.menu_item_download));
        assertEquals(SkinActivity.class.getName(), menuItemOpens(activity, R.id.menu_item_skin));
        assertEquals(BrowserSettingsMainActivity.class.getName(), menuItemOpens(activity, R.id.menu_item_more));
        // Signing out first makes the account item open the login screen rather than an account
        // page.
        LoginManager.getInstance().signOut(true);
        assertEquals(LoginActivity.class.getName(), menuItemOpens(activity, R.id.menu_item_account));
        // night mode dims the window and darkens the pages; day mode undoes it
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentFrame().getCurrentWebView();
        menuItemOpens(activity, R.id.menu_item_nightmode);
        assertTrue(BrowserSettings.getInstance().isNightMode());
        assertTrue(AppPrefs.isNightMode());
        float dim = activity.getWindow().getAttributes().screenBrightness;
        // Night mode should set a window brightness strictly between 0 and 1.
        assertTrue(String.valueOf(dim), dim > 0 && dim < 1);
        assertEquals(android.graphics.Color.BLACK, shadowOf(page).getBackgroundColor());
        menuItemOpens(activity, R.id.menu_item_nightmode);
        assertFalse(BrowserSettings.getInstance().isNightMode());
        // -1 is the platform's "no override" value, which hands brightness back to the system
        // setting.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(android.graphics.Color.WHITE, shadowOf(page).getBackgroundColor());
        menuItemOpens(activity, R.id.menu_item_sharepage);
        // The share-page item is expected to load Md5Utils.getFeedbackUrl in the current tab.
        assertEquals(Md5Utils.getFeedbackUrl(activity), activity.getTabList().getCurrentTab().getUrl());
        menuItemOpens(activity, R.id.menu_item_quit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayModeGivesTheWindowTheSystemBrightness() {
        BrowserActivity activity = startBrowser(null);
        // System brightness 102 on the 0 to 255 scale should come back as 102 / 255 = 0.4 for the
        // window when day mode returns.
        android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 102);
        menuItemOpens(activity, R.id.menu_item_nightmode);
        menuItemOpens(activity, R.id.menu_item_nightmode);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void theBottomBarGoesBackAndForwardAndHomeTurnsTheHomeScreensOrLeavesThePage() {
        BrowserActivity activity = startBrowser(null);
        // Home pressed while the home screen shows turns it to screen 1.
        activity.bottomMenuBar.findViewById(R.id.bottom_menu_home_btn).performClick();
        idle(1000);
        assertEquals(1, activity.navigationContainer.getCurrentScreen());
        activity.getTabController().openUrlInNewTab("http://127.0.0.1:9/a", true);
        idle(500);
        activity.getTabController().loadUrl("http://127.0.0.1:9/b");
        idle(500);
        android.webkit.WebView view = (android.webkit.WebView) activity.getCurrentFrame().getCurrentWebView();
        // The history is filled by hand because loadUrl fetches nothing; back and forward then
        // move the view between a and b.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:9/a");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:9/b");
        activity.bottomMenuBar.findViewById(R.id.bottom_menu_back_btn).performClick();
        assertEquals("http://127.0.0.1:9/a", view.getUrl());
        activity.bottomMenuBar.findViewById(R.id.bottom_menu_forward_btn).performClick();
        assertEquals("http://127.0.0.1:9/b", view.getUrl());
        // Home pressed on a page leaves the current tab on a blank URL.
        activity.bottomMenuBar.findViewById(R.id.bottom_menu_home_btn).performClick();
        idle(500);
        assertTrue(activity.getTabList().getCurrentTab().getUrl(), BrowserUtils.isBlankUrl(activity.getTabList().getCurrentTab().getUrl()));
    }

    @Test
    public void stopReplacesBackWhileAPageLoadsAndABlankAreasLongPressOrTheMenuReloads() {
        BrowserActivity activity = startBrowser(view("http://127.0.0.1:9/a"));
        BrowserTab tab = activity.getTabList().getCurrentTab();
        android.webkit.WebView view = (android.webkit.WebView) tab.getWebFrame().getCurrentWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://127.0.0.1:9/a", null);
        // Progress 50, short of completion, keeps the tab loading, so the stop button takes the
        // back button's place.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 50);
        idle(100);
        assertTrue(tab.inPageLoad());
        View stop = activity.bottomMenuBar.findViewById(R.id.bottom_menu_stop_btn);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        idle(100);
        assertFalse(tab.inPageLoad());
        // A hit result of type 0 with no extra gives the blank-area menu, whose first item reloads
        // the page.
        longPress(activity, 0, null).onItemClick(null, null, 0, 0);
        assertEquals(1, shadowOf(view).getReloadInvocations());
        menuItemOpens(activity, R.id.menu_item_refresh);
        assertEquals(2, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void fullScreenTheReadersNightModeNoImageModeAndTheFirstRunsShortcut() throws Exception {
        BrowserActivity activity = startBrowser(null);
        // The first run sends exactly one launcher install-shortcut broadcast, and the count is
        // still 1 after the restart below.
        assertEquals(1, shortcutBroadcasts());
        activity.bottomMenuBar.findViewById(R.id.bottom_menu_full_screen_btn).performClick();
        idle(1000);
        assertTrue(activity.fullScreen);
        // The exit-fullscreen button's id is passed straight to onMenuItemClick.
        activity.onMenuItemClick(R.id.bottom_menu_fullscreen_exit_btn_fullscreen);
        idle(1000);
        assertFalse(activity.fullScreen);
        // A broadcast carrying mode true switches the browser to night mode and dims the window.
        app.sendBroadcast(new Intent("broadcast_switch_the_day_and_night_mode").putExtra("mode", true));
        idle(100);
        assertTrue(BrowserSettings.getInstance().isNightMode());
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(String.valueOf(brightness), brightness > 0 && brightness < 1);
        // Posting message 20000 with TRUE on the bus is expected to turn off automatic image
        // loading.
        MessageBus.getInstance().post(Message.obtain(null, 20000, Boolean.TRUE));
        idle(100);
        Object settings = activity.getCurrentFrame().getSettings();
        // The frame's settings object keeps the platform WebSettings in a private field named
        // settings, read here by reflection.
        Field field = settings.getClass().getDeclaredField("settings");
        field.setAccessible(true);
        assertFalse(((WebSettings) field.get(settings)).getLoadsImagesAutomatically());
        controller.pause().stop().destroy();
        startBrowser(null);
        assertEquals(1, shortcutBroadcasts());
    }

    private int shortcutBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only launcher install-shortcut broadcasts are counted among everything the app has
            // sent.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** Robolectric's WebView has no page to hit: the long-pressed node comes as the engine would report it. */
    private static ContextDialog longPress(BrowserActivity activity, int type, String extra) {
        android.webkit.WebView view = (android.webkit.WebView) activity.getCurrentFrame().getCurrentWebView();
        // The hit result is set on the shadow first. onCreateContextMenu is then called with a
        // fresh ContextMenuBuilder, and the activity shows its own ContextDialog, returned as the
        // latest dialog.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        activity.onCreateContextMenu(new ContextMenuBuilder(activity), activity.getCurrentFrame(), null);
        idle(100);
        return (ContextDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLongPressMenuDialsMapsMailsAndViewsOrSavesImages() {
        BrowserActivity activity = startBrowser(view("http://127.0.0.1:9/a"));
        // For these hit types, item 0 starts tel:, geo: and mailto: intents. The address is
        // URL-encoded, so its spaces become %20.
        longPress(activity, 2, "10086").onItemClick(null, null, 0, 0);
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
        longPress(activity, 3, "1 Main St").onItemClick(null, null, 0, 0);
        assertEquals("geo:0,0?q=1%20Main%20St", shadowOf(app).getNextStartedActivity().getDataString());
        longPress(activity, 4, "a@example.com").onItemClick(null, null, 0, 0);
        assertEquals("mailto:a@example.com", shadowOf(app).getNextStartedActivity().getDataString());
        // For the image hit, item 1 opens the image URL in BrowserActivity, and item 0 shows a
        // further dialog.
        longPress(activity, 5, "http://127.0.0.1:9/i.png").onItemClick(null, null, 1, 0);
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1:9/i.png", image.getDataString());
        assertEquals(BrowserActivity.class.getName(), image.getComponent().getClassName());
        ContextDialog menu = longPress(activity, 5, "http://127.0.0.1:9/i.png");
        menu.onItemClick(null, null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The engine answers a link's href request with message 102; Robolectric's WebView sends none. */
    private static void linkItem(BrowserActivity activity, int item, String url) {
        ContextDialog menu = longPress(activity, 7, url);
        menu.onItemClick(null, null, item, 0);
        HashMap<String, Object> frame = new HashMap<String, Object>();
        frame.put("webframe", activity.getCurrentFrame());
        // The reply's arg1 must be the string id of the chosen item, looked up by its position, so
        // item 2 sends contextmenu_copylink.
        int[] ids = {R.string.contextmenu_openlink_newwindow, R.string.contextmenu_openlink_background,
                R.string.contextmenu_copylink};
        // The reply carries the current frame under "webframe" and the link in its data bundle,
        // which uiHandler reads.
        Message reply = activity.uiHandler.obtainMessage(102, ids[item], 0, frame);
        reply.getData().putString("url", url);
        reply.sendToTarget();
        idle(300);
    }

    @Test
    public void theLongPressMenuOpensALinkInANewOrBackgroundTabOrCopiesIt() {
        BrowserActivity activity = startBrowser(view("http://127.0.0.1:9/a"));
        BrowserTab page = activity.getTabList().getCurrentTab();
        // The background item adds a second tab but keeps the original page current.
        linkItem(activity, 1, "http://127.0.0.1:9/b");
        assertEquals(2, activity.getTabList().getTabCount());
        assertEquals(page, activity.getTabList().getCurrentTab());
        linkItem(activity, 2, "http://127.0.0.1:9/c");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:9/c", clipboard.getText().toString());
        // The new-window item adds a third tab and makes it current on d.
        linkItem(activity, 0, "http://127.0.0.1:9/d");
        assertEquals(3, activity.getTabList().getTabCount());
        assertEquals("http://127.0.0.1:9/d", activity.getTabList().getCurrentTab().getUrl());
    }
}
