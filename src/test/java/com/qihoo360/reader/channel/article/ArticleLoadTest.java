/*
 * Pages ArticleChannel articles from the feed server into the provider. It checks both the return
 * codes and the ReadListener calls, which the listener logs as strings in calls. In the traced
 * run, 0 pairs with an onProgress entry, 2 with "none" and 1 with "failed". A third test opens,
 * reads, stars and clears articles and checks the starred collection through BookmarkQuery.
 */
package com.qihoo360.reader.channel.article;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.model.BookmarkQuery;
import com.qihoo360.reader.model.Bookmark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleLoadTest {
    private FeedServer server;
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * JUnit creates a new instance for each test method, so calls starts empty in each test.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * onProgress is logged as "first-last:count" (for example "108-106:3"), onIndexChanged as
     * "failed" and onVisibleChanged as "none"; the more flag is not recorded.
     */
    private final ReadListener listener = new ReadListener() {
        public void onProgress(long first, long last, int count, boolean more) {
            calls.add(first + "-" + last + ":" + count);
        }

        public void onIndexChanged(int count) {
            calls.add("failed");
        }

        public void onVisibleChanged(boolean state) {
            calls.add("none");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clears the static channel list so that none carries over from an earlier test.
        ChannelManager.channels = null;
        server = FeedStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Long> ids(String channel) {
        List<Long> ids = new ArrayList<Long>();
        // Ids come back newest first, for example 108 down to 103.
        Cursor c = ArticleChannel.getInstance(channel).queryAll(cr, new String[] { "content_id" });
        while (c.moveToNext())
            ids.add(c.getLong(0));
        c.close();
        return ids;
    }

    @Test
    public void newestPageOlderPagesAndNoMore() {
        ArticleChannel news = ArticleChannel.getInstance("news");
        assertEquals(0, news.loadWithIndex(cr, listener, 3, true));
        assertEquals(0, news.loadRange(cr, listener, 0, -1, 3, true));
        assertEquals(Arrays.asList(108L, 107L, 106L, 105L, 104L, 103L), ids("news"));
        // With the newest page already stored, a second loadWithIndex returns 2 and logs "none".
        assertEquals(2, news.loadWithIndex(cr, listener, 3, true));
        assertEquals(0, news.loadRange(cr, listener, 0, -1, 3, true));
        // Only 102 and 101 were left, so the previous call logged a count of 2, and this one finds
        // nothing and returns 2.
        assertEquals(2, news.loadRange(cr, listener, 0, -1, 3, true));
        assertEquals(8, ids("news").size());
        server.stop();
        // With the server down, the load returns 1 and logs "failed".
        assertEquals(1, news.loadWithIndex(cr, listener, 3, true));
        assertEquals(Arrays.asList("108-106:3", "105-103:3", "none", "102-101:2", "none", "failed"), calls);
    }

    @Test
    public void alternateChannelPages() {
        ArticleChannel digest = ArticleChannel.getInstance("digest");
        assertEquals(0, digest.loadWithIndex(cr, listener, 2, true));
        assertEquals(0, digest.loadRange(cr, listener, 0, -1, 2, true));
        assertEquals(Arrays.asList(103L, 102L, 101L), ids("digest"));
    }

    @Test
    public void openReadStarAndClearCollection() {
        ArticleChannel news = ArticleChannel.getInstance("news");
        news.loadWithIndex(cr, null, 3, true);
        Article a = news.getArticleById(cr, 107);
        assertEquals(false, a.downloaded);
        assertEquals(0, a.saveSync(cr));
        a = news.getArticleById(cr, 107);
        assertEquals(true, a.downloaded);
        assertEquals("Body of news article 107. More at http://example.com/news/107", a.description);
        // The row stays after delete and is marked with readState 1.
        a.delete(cr);
        assertEquals(1, news.getArticleById(cr, 107).readState);

        // Each update with a null second argument adds a bookmark, giving two in all.
        a.update(cr, null);
        news.getArticleById(cr, 106).update(cr, null);
        Cursor c = BookmarkQuery.queryBookmarks(cr);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // updateAsyncDefault on the first bookmark removes it, leaving one in the collection.
        Bookmark.fromCursor(c).updateAsyncDefault(cr);
        c.close();
        assertEquals(1, BookmarkQuery.queryBookmarks(cr).getCount());

        // Clearing the channel keeps the starred article for the collection only; a new load of
        // its page gives it back to the channel.
        news.countPending(cr);
        assertEquals(0, ids("news").size());
        assertEquals(1, BookmarkQuery.queryBookmarks(cr).getCount());
        // This reload brings back the page 108 to 106, which holds the starred 107.
        news.loadRange(cr, null, 109, 0, 3, true);
        assertEquals(Arrays.asList(108L, 107L, 106L), ids("news"));
        BookmarkQuery.clearCollection(cr);
        assertEquals(0, BookmarkQuery.queryBookmarks(cr).getCount());

        server.stop();
        // With the server down, saveSync returns 1 instead of 0.
        assertEquals(1, news.getArticleById(cr, 108).saveSync(cr));
    }
}
