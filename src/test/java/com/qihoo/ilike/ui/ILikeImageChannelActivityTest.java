/*
 * Tests ILikeImageChannelActivity as BrowserSwitcher.openPage starts it. The hot list is the first
 * tab shown, an item click opens ILikeArticleDetailActivity with the channel and list position,
 * and tab buttons switch currentCategory. The sub-category grid picks a sub-category, the info
 * dialog's button turns slide_to_ilike_enabled off and hides the info button, and a rightward
 * fling finishes the activity. The second test opens the my-collection tab while signed out and
 * follows it through signInOnLoginScreen.
 */
package com.qihoo.ilike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.qihoo.account.AccountManager;
import com.qihoo.ilike.IlikeTestBase;
import com.qihoo.ilike.focus.Category;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.BrowserSwitcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class ILikeImageChannelActivityTest extends IlikeTestBase {

    /**
     * Row count of the named category, read through the application's resolver because the method
     * is static.
     */
    private static int count(String key) {
        return (int) Category.getInstance(key).countAll(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver());
    }

    @Test
    public void tabsSubCategoriesInfoDialogAndFlingToClose() throws Exception {
        startBrowser(null); // the reader's grid is the home page's second screen
        // Waits until the sub-categories are loaded, which the grid step below relies on.
        waitFor(() -> !Category.getSubCategories().isEmpty());
        // As the browser opens it: the hot list.
        android.app.Activity browser = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BrowserSwitcher.openPage(browser);
        Intent open = Shadows.shadowOf(browser).getNextStartedActivity();
        final ILikeImageChannelActivity a = Robolectric.buildActivity(ILikeImageChannelActivity.class, open).setup().get();
        waitFor(() -> count("ilike:-1") == 5);
        // The hot list is tab 2. Latest, the first sub-category and my collection are 1, 3 and 0
        // in the asserts that follow.
        assertEquals(2, a.currentCategory);
        // An album opens in the "i like" article screen.
        a.onItemClick(null, null, 1, 1);
        Intent detail = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ILikeArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ilike:-1", detail.getStringExtra("channel"));
        assertEquals(1, detail.getIntExtra("list_position", -1));

        a.findViewById(ResourceIds.ilike_category_latest_col).performClick();
        assertEquals(1, a.currentCategory);
        waitFor(() -> count("ilike:-2") == 5);

        a.findViewById(ResourceIds.ilike_category_open_sub).performClick();
        GridView grid = (GridView) a.findViewById(ResourceIds.ilike_sub_category_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Picking the first grid item sets tab 3 and hides the grid, and that sub-category's key
        // then gets rows.
        grid.performItemClick(null, 0, 0);
        assertEquals(3, a.currentCategory);
        assertEquals(View.INVISIBLE, grid.getVisibility());
        final String sub = a.subCategories[0].key;
        waitFor(() -> count(sub) > 0);

        // The info dialog turns sliding to "i like" off.
        a.findViewById(ResourceIds.ilike_info_btn).performClick();
        // Pressing the dialog's button turns the preference off and hides the info button.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.button1).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("slide_to_ilike_enabled", true));
        assertEquals(View.GONE, a.findViewById(ResourceIds.ilike_info_btn).getVisibility());

        // A fling to the right closes the screen.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 310, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500, 320, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mySignedOutCollectionOpensOnceSignedInOnTheLoginScreen() throws Exception {
        startBrowser(null);
        AccountManager.getInstance().logout();
        android.app.Activity browser = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BrowserSwitcher.openPage(browser);
        Intent open = Shadows.shadowOf(browser).getNextStartedActivity();
        final ILikeImageChannelActivity a = Robolectric.buildActivity(ILikeImageChannelActivity.class, open).setup().get();
        // Tapping my collection while signed out leads to the login screen, which
        // signInOnLoginScreen completes.
        a.findViewById(ResourceIds.ilike_category_my_col).performClick();
        signInOnLoginScreen(a);
        // Once signed in, the activity switches to tab 0, whose source key is ilike:my_collection.
        waitFor(() -> a.currentCategory == 0);
        assertEquals("ilike:my_collection", a.getCurrentSource().key);
    }
}
