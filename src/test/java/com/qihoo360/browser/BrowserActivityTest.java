package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.qihoo.padbrowser7.R;

import com.qihoo.appstore.activities.MainActivity;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.navigation.NineGridView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The browser's start and main screen. */
public class BrowserActivityTest extends BrowserTestBase {

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static void pressBack(BrowserActivity activity) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        idle(100);
    }

    /** Robolectric's WebView loads nothing: the page's start and end come as the engine would send them. */
    private static void loaded(BrowserTab tab, String url) {
        android.webkit.WebView view = (android.webkit.WebView) tab.getWebFrame().getCurrentWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle(100);
    }

    @Test
    public void aSecondRunShowsTheHomeGridOfSites() {
        BrowserActivity activity = startBrowser(null);
        assertNotNull(activity.navigationContainer.getParent());
        ArrayList items = activity.navigationContainer.getFrequentlyItems();
        assertEquals(9, items.size());
        assertNotNull(((PageInfo) items.get(0)).snapshot);
        assertEquals(1, activity.getTabList().getTabCount());
    }

    @Test
    public void aHomeCellOpensItsSiteTheAppStoreOrTheReader() {
        BrowserActivity activity = startBrowser(null);
        NineGridView grid = activity.navigationContainer.webNavigation.getGridView();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("http://m.baidu.com/", activity.getTabList().getCurrentTab().getUrl());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle(500);
        assertEquals(1, activity.navigationContainer.getCurrentScreen());
    }

    @Test
    public void theOpenTabsAreOfferedBackOnTheNextStart() {
        BrowserActivity first = startBrowser(null);
        loaded(first.getTabController().openUrlInNewTab("http://127.0.0.1:9/a", true), "http://127.0.0.1:9/a");
        loaded(first.getTabController().openUrlInNewTab("http://127.0.0.1:9/b", true), "http://127.0.0.1:9/b");
        controller.pause().stop().destroy();
        String urls = PreferenceManager.getDefaultSharedPreferences(app).getString("CACHE_URLS", "");
        assertTrue(urls, urls.startsWith("about:blank ") && urls.endsWith(" http://127.0.0.1:9/b"));

        BrowserActivity second = startBrowser(null);
        idle(600);
        Dialog recover = ShadowDialog.getLatestDialog();
        recover.findViewById(R.id.button1).performClick();
        idle(500);
        assertEquals(3, second.getTabList().getTabCount());
        assertEquals("http://127.0.0.1:9/b", second.getTabList().getCurrentTab().getUrl());
    }

    @Test
    public void anExternalLinkOpensInANewTabOrItsApplicationsTab() {
        BrowserActivity activity = startBrowser(view("http://127.0.0.1:9/a"));
        assertEquals("http://127.0.0.1:9/a", activity.getTabList().getCurrentTab().getUrl());
        controller.newIntent(view("http://127.0.0.1:9/b").putExtra("com.android.browser.application_id", "other.app")
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        idle(500);
        int tabs = activity.getTabList().getTabCount();
        assertEquals("http://127.0.0.1:9/b", activity.getTabList().getCurrentTab().getUrl());
        controller.newIntent(view("http://127.0.0.1:9/c").putExtra("com.android.browser.application_id", "other.app")
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        idle(500);
        assertEquals(tabs, activity.getTabList().getTabCount());
        assertEquals("http://127.0.0.1:9/c", activity.getTabList().getCurrentTab().getUrl());
    }

    @Test
    public void backClosesAChildTabThenOffersTheExitDialogWhoseBoxesAreSaved() {
        BrowserActivity activity = startBrowser(null);
        BrowserTab home = activity.getTabList().getCurrentTab();
        activity.getTabController().openChildTab("http://127.0.0.1:9/c", true, home);
        idle(500);
        pressBack(activity);
        assertEquals(1, activity.getTabList().getTabCount());
        assertEquals(home, activity.getTabList().getCurrentTab());
        pressBack(activity);
        Dialog exit = activity.exitDialog;
        assertTrue(exit.isShowing());
        ((CheckBox) exit.findViewById(R.id.eixt_clear_all_history)).setChecked(true);
        exit.findViewById(R.id.button1).performClick();
        idle(500);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IsClearHistoryCheckedWhenExit", false));
        assertTrue(activity.isFinishing());
    }
}
