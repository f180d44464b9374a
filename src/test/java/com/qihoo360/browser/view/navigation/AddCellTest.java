/*
 * Opens the browser through BrowserTestBase, clicks the last cell of the home NineGridView and
 * checks that it starts FastLinkActivity. That activity is then built from the captured intent,
 * filled with a title and URL and confirmed. The test then polls until the grid holds the new
 * link.
 */
package com.qihoo360.browser.view.navigation;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.AddCurrentPageTest;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.browser.activity.FastLinkActivity;
import com.qihoo360.browser.view.PageInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home grid's "add" cell opens the fast-link screen; the added site shows on the grid. */
public class AddCellTest extends BrowserTestBase {
    @After
    public void tearDown() throws Exception {
        AddCurrentPageTest.settle();
    }

    @Test
    public void aFastLinkAddedFromTheAddCellShowsOnTheGrid() throws Exception {
        BrowserActivity browser = startBrowser(null);
        NineGridView grid = browser.navigationContainer.webNavigation.getGridView();
        int cell = grid.getAdapter().getCount() - 1; // the add cell, last
        // A null convertView makes the adapter inflate a fresh cell, which performItemClick takes
        // as the clicked view.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, 0);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(FastLinkActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent so it receives whatever extras the grid put in.
        FastLinkActivity fastLink = Robolectric.buildActivity(FastLinkActivity.class, intent).setup().get();
        ((EditText) fastLink.findViewById(R.id.title)).setText("Mine");
        ((EditText) fastLink.findViewById(R.id.url)).setText("http://mine.example/");
        fastLink.findViewById(R.id.ok).performClick();
        waitFor(() -> {
            // The new link lands just before the add cell, which stays last: with 9 cells it is at
            // index 7.
            Object added = grid.getAdapter().getItem(grid.getAdapter().getCount() - 2);
            return added != null && "http://mine.example/".equals(((PageInfo) added).url);
        });
    }
}
