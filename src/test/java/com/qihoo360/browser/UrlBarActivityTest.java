/*
 * Drives the URL bar screen under Robolectric. type fills the address field and then polls until
 * the suggestion list has rows. go presses the go button and returns the result intent the screen
 * finishes with. The tests check three things: history is suggested for typed text, an address is
 * returned as a non-search, and other text is returned as a search and stored once in the searches
 * table.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.provider.BrowserUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlBarActivityTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Types the text as the user does and waits for the suggestion filter's rows. */
    static int type(Activity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edit_url)).setText(text);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Polls up to 100 times, 20 ms apart, running pending main-looper tasks on each pass,
        // because the filter fills the list later. After about 2 seconds it returns 0 rather than
        // failing.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getCount();
    }

    static Intent go(Activity activity) {
        activity.findViewById(R.id.button_go).performClick();
        // Asserting finishing first means a click that did not close the screen fails here, not
        // later on a null result intent.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void typedAddressShowsHistoryAndGoesAsAnAddress() throws Exception {
        BrowserHistory.updateVisitedHistory(resolver, "http://www.example.com/", "Example", true, true);
        UrlBarActivity activity = Robolectric.buildActivity(UrlBarActivity.class,
                new Intent().putExtra("url", "")).setup().get();
        // The visited page's title and URL both contain example, so the partial text is expected
        // to match that history row.
        assertTrue(type(activity, "example") > 0);

        type(activity, "www.example.com");
        Intent result = go(activity);
        assertEquals("www.example.com", result.getStringExtra("url"));
        // The default is true, so a result without the extra fails this check.
        assertFalse(result.getBooleanExtra("isSearch", true));
    }

    @Test
    public void otherTextGoesAsASearchAndIsKept() {
        UrlBarActivity activity = Robolectric.buildActivity(UrlBarActivity.class,
                new Intent().putExtra("url", "cheap flights")).setup().get();
        Intent result = go(activity);
        assertEquals("cheap flights", result.getStringExtra("url"));
        assertTrue(result.getBooleanExtra("isSearch", false));
        Cursor c = resolver.query(BrowserUris.SEARCHES_URI, null, "search = ?", new String[] {"cheap flights"}, null);
        // Exactly one row must hold the text, so going once stores the search once.
        assertEquals(1, c.getCount());
        c.close();
    }
}
