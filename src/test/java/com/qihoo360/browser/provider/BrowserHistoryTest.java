/*
 * Exercises BrowserHistory's static helpers and the closed-tabs table through the content
 * resolver. The tests cover visits merged across URL variants, trimming of the oldest history
 * rows, search terms kept once and cleared, and closed tabs listed newest first and removed by id.
 */
package com.qihoo360.browser.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads one column from every row, joins the values with spaces, and closes the cursor.
     */
    private String rows(Cursor c, int column) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(column)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void visitsAreRecordedCountedAndTrimmed() {
        BrowserHistory.updateVisitedHistory(resolver, "http://www.example.com/", "Example", true, false);
        BrowserHistory.updateVisitedHistory(resolver, "example.com/", "Example again", true, true);
        Cursor c = BrowserHistory.queryHistoryByUrl(resolver, "https://example.com/");
        assertEquals(0, c.getCount());
        c.close();
        c = BrowserHistory.queryHistoryByUrl(resolver, "http://example.com/");
        c.moveToFirst();
        assertEquals(2, c.getInt(2));
        assertEquals("Example again", c.getString(5));
        c.close();

        // 249 rows dated 1 to 249 plus the visit row make 250. After truncating, 245 remain and
        // the oldest non-bookmark is site6, so dates 1 to 5 were removed.
        for (int i = 1; i < 250; i++) {
            ContentValues v = new ContentValues();
            v.put("url", "http://site" + i + ".example/");
            v.put("date", i);
            resolver.insert(BrowserUris.BOOKMARKS_URI, v);
        }
        BrowserHistory.truncateHistory(resolver);
        // "LIMIT 1" rides on the sort order so only the oldest row comes back.
        assertEquals("http://site6.example/", rows(resolver.query(BrowserUris.BOOKMARKS_URI, new String[] {"url"},
                "bookmark = 0", null, "date LIMIT 1"), 0));
        assertEquals(245, resolver.query(BrowserUris.BOOKMARKS_URI, null, null, null, null).getCount());
    }

    @Test
    public void searchesAreKeptOnceAndCleared() {
        BrowserHistory.addSearchUrl(resolver, "weather");
        BrowserHistory.addSearchUrl(resolver, "news");
        // Ordered by _id, weather stays ahead of news, so the repeated term was not inserted
        // again.
        BrowserHistory.addSearchUrl(resolver, "weather");
        assertEquals("weather news", rows(resolver.query(BrowserUris.SEARCHES_URI, BrowserHistory.SEARCHES_PROJECTION,
                null, null, "_id"), 1));
        BrowserHistory.clearSearches(resolver);
        assertEquals("", rows(resolver.query(BrowserUris.SEARCHES_URI, BrowserHistory.SEARCHES_PROJECTION, null, null, null), 1));
    }

    @Test
    public void closedTabsComeBackNewestFirstAndOneCanBeRemoved() {
        for (String url : new String[] {"http://a.example/", "http://b.example/"}) {
            ContentValues v = new ContentValues();
            v.put("title", url);
            v.put("url", url);
            // Length 17 plus 'a' or 'b' gives 114 and 115, so the b row is newer.
            v.put("created", url.length() + url.charAt(7));
            resolver.insert(ClosedLabelsContract.CLOSED_LABELS_URI, v);
        }
        assertEquals("http://b.example/ http://a.example/", rows(resolver.query(ClosedLabelsContract.CLOSED_LABELS_URI,
                ClosedLabelsContract.CLOSED_LABELS_PROJECTION, null, null, null), 2));
        // The second insert, the b row, has id 2.
        resolver.delete(android.net.Uri.withAppendedPath(ClosedLabelsContract.CLOSED_LABELS_URI, "2"), null, null);
        assertEquals("http://a.example/", rows(resolver.query(ClosedLabelsContract.CLOSED_LABELS_URI,
                ClosedLabelsContract.CLOSED_LABELS_PROJECTION, null, null, null), 2));
    }
}
