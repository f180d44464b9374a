/*
 * Exercises the left pane, which the browser hosts as an embedded activity named left in its
 * LocalActivityManager. open(button) shows the pane and presses one of its tab buttons. open(list,
 * row) clicks a row, records the URL the current frame then reports, and steps the pane's closing
 * scroll until the scroll view is removed. Tests cover listing, opening and clearing bookmarks and
 * history, and the pane's links to other screens. They also check that the pane of a destroyed
 * browser no longer updates its header on login.
 */
package com.qihoo360.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.appstore.StoreTestBase;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.AddCurrentPageTest;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.bookmark.BrowserStubs;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.readlater.ReadLaterListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The left pane, opened from the bottom bar's button. */
public class LeftPaneActivityTest extends BrowserTestBase {
    private BrowserActivity browser;

    private LeftPaneActivity open(int button) {
        browser.findViewById(R.id.bottom_menu_show_leftpane_button).performClick();
        idle(1000);
        // The manager is read from a private field by reflection, after the show click has been
        // idled.
        LocalActivityManager lam = ReflectionHelpers.getField(browser, "localActivityManager");
        LeftPaneActivity pane = (LeftPaneActivity) lam.getActivity("left");
        pane.findViewById(button).performClick();
        idle(500);
        return pane;
    }

    private String open(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        idle(0);
        // The URL is read right after the click is processed, before the pane's closing scroll
        // runs.
        String url = browser.getTabController().getCurrentWebFrame().getValidUrl();
        View fake = ReflectionHelpers.getField(browser, "fakeScrollView");
        for (int i = 0; i < 100 && fake.getParent() != null; i++) { // the frames of the pane's closing scroll
            idle(50);
            // Each computeScroll call advances the scroll by a frame. The loop ends when the view
            // is detached or after 100 frames.
            fake.computeScroll();
        }
        idle(100);
        return url;
    }

    @After
    public void tearDown() throws Exception {
        AddCurrentPageTest.settle();
    }

    @Test
    public void bookmarksAndHistoryAreListedOpenedAndCleared() throws Exception {
        browser = startBrowser(null);
        StoreTestBase.giveSystemContext(app);
        BookmarkHelper.addBookmark("Kept", "http://kept.example/", 0, browser);
        // One history entry, so the history tab lists one row.
        BrowserHistory.updateVisitedHistory(browser.getContentResolver(), "http://seen.example/", "Seen", true, false);

        ListView list = open(R.id.button_bookmark).listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("http://kept.example/", open(list, 0));

        LeftPaneActivity pane = open(R.id.button_history);
        assertEquals(1, pane.listView.getAdapter().getCount()); // the opened bookmark's page has not loaded here
        assertEquals("http://seen.example/", open(pane.listView, 0));
        pane.footer.findViewById(R.id.button_clear_history).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(com.qihoo.ResourceIds.button1).performClick();
        idle(500);
        assertEquals(0, pane.listView.getAdapter().getCount());

        pane.findViewById(R.id.button_readlater).performClick();
        // Read-later, login and the ilike intro are started as separate activities through the
        // application and read from its queue of started intents.
        assertEquals(ReadLaterListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pane.findViewById(R.id.login_view).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pane.findViewById(R.id.button_ilike).performClick();
        assertEquals("com.qihoo.ilike.ui.ILikeIntroActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainListShowsTheIlikeButtonAgainAfterAPane() throws Exception {
        browser = startBrowser(null);
        StoreTestBase.giveSystemContext(app);
        LeftPaneActivity pane = open(R.id.button_history);
        pane.findViewById(R.id.button_history).performClick(); // closes the pane
        // Once the pane's own history button closes it, the ilike button must be visible again.
        assertEquals(View.VISIBLE, pane.findViewById(R.id.button_ilike).getVisibility());
    }

    @Test
    public void theHeaderOfAClosedBrowserNoLongerFollowsTheLogin() throws Exception {
        BrowserStubs stubs = new BrowserStubs();
        try {
            browser = startBrowser(null);
            StoreTestBase.giveSystemContext(app);
            // The header view is kept from the first pane so it can be checked after that browser
            // is destroyed.
            TextView name = (TextView) open(R.id.button_history).findViewById(R.id.top_tv);
            controller.pause().stop().destroy(); // as on a rotation, which builds a new pane
            LoginManager.getInstance().login("demo@example.com", "123456", null);
            BrowserStubs.waitFor(LoginManager.getInstance()::isOnline);
            idle(100);
            // The old header still shows the left_pane_favorite string instead of following the
            // login.
            assertEquals(app.getString(R.string.left_pane_favorite), name.getText().toString());
        } finally {
            // Signing out and stopping the stubs in finally keeps the login state and stubs from
            // carrying into later tests, even when an assertion fails.
            LoginManager.getInstance().signOut(true);
            stubs.stop();
        }
    }
}
