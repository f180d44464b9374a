/*
 * Drives SearchActivity under Robolectric. A query typed and sent comes back in the result intent
 * as the url with isSearch set, and a later start sees it again. Tapping the engine icon opens a
 * list whose pick is stored in BrowserSettings.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.qihoo.padbrowser7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Builds a new activity through create, start and resume on each call, with an empty url and
     * isSearch true in its intent.
     */
    private static SearchActivity start() {
        // as the SEARCH key and the URL bar's search field start it
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("url", "").putExtra("isSearch", true)).setup().get();
    }

    @Test
    public void searchGoesOutSavedAndIsOfferedAgain() throws Exception {
        SearchActivity activity = start();
        UrlBarActivityTest.type(activity, "weather");
        Intent result = UrlBarActivityTest.go(activity);
        assertEquals("weather", result.getStringExtra("url"));
        assertTrue(result.getBooleanExtra("isSearch", false));

        // A fresh activity after the first search; the test expects UrlBarActivityTest.type to
        // report 1 for the same text, so the earlier query is kept between activities.
        activity = start();
        assertEquals(1, UrlBarActivityTest.type(activity, "weather"));
    }

    @Test
    public void enginePickerChangesTheEngine() {
        SearchActivity activity = start();
        activity.findViewById(R.id.search_engine_icon).performClick();
        assertTrue(activity.engineDialog.isShowing());
        ListView engines = (ListView) activity.engineDialog.findViewById(R.id.list);
        engines.performItemClick(null, 2, 0);
        assertEquals("google", BrowserSettings.getInstance().getSearchEngine(activity));
        assertTrue(BrowserSettings.getInstance().getSearchUrl(activity).startsWith("http://www.google.com/"));
        assertTrue(!activity.engineDialog.isShowing());
    }
}
