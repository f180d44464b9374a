/*
 * Covers the "i like" data layer against the IlikeServer. It loads the my_focus source into the
 * subscriptions table, sends a page like, and loads the category list and the hot and latest
 * lists. It then collects an article and fetches its like count. The listeners log each callback
 * as a string in events, and waitFor polls that list because results arrive asynchronously. Some
 * steps sign out first to show how the same calls fail without an account.
 */
package com.qihoo.ilike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.qihoo.account.AccountManager;
import com.qihoo.ilike.core.IlikeCacheStore;
import com.qihoo.ilike.core.LikeType;
import com.qihoo.ilike.data.LikedUrlDao;
import com.qihoo.ilike.data.SubscriptionsContract;
import com.qihoo.ilike.focus.Category;
import com.qihoo.ilike.focus.FocusLifecycle;
import com.qihoo.ilike.focus.LikeArticle;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.listener.ScrollListener;
import com.qihoo360.reader.listener.RequestListener;
import com.qihoo360.reader.model.BookSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IlikeDataTest extends IlikeTestBase {
    /**
     * A shared log of callback strings. The tests wait for entries such as progress 2 or open, and
     * clear it before waiting for an entry that is already present.
     */
    final List<String> events = new ArrayList<String>();

    final ReadListener readListener = new ReadListener() {
        // The count is logged so a test can wait for the number of rows a load reported.
        public void onProgress(long page, long size, int count, boolean ok) { events.add("progress " + count); }
        // A refused load arrives here, so it is logged as error.
        public void onIndexChanged(int index) { events.add("error"); }
        public void onVisibleChanged(boolean visible) { events.add("visible " + visible); }
    };

    /**
     * onSuccess and onFailure are logged as open and close, the words later waits look for.
     */
    final RequestListener toggle = new RequestListener() {
        public void onSuccess() { events.add("open"); }
        public void onFailure() { events.add("close"); }
    };

    private List<String> focusIds() {
        List<String> ids = new ArrayList<String>();
        // Ordering by sort_float fixes the order that the focus-list assertion compares against.
        Cursor c = resolver.query(SubscriptionsContract.contentUri, new String[] {"category_srv_id"}, null, null, "sort_float");
        while (c.moveToNext()) ids.add(c.getString(0));
        c.close();
        return ids;
    }

    @Test
    public void myFocusStoresTheNewFollowedCategoriesOnce() throws Exception {
        BookSource focus = BookSource.create("ilike:my_focus");
        focus.loadWithIndex(resolver, readListener, 0, true);
        waitFor(() -> events.contains("progress 2"));
        // The first row holds the source's own key, followed by the two category ids the load
        // reported with progress 2.
        assertEquals(List.of("ilike:my_focus", "11", "21"), focusIds());

        // A second load adds no rows: it reports visible true and the table still holds three.
        focus.loadWithIndex(resolver, readListener, 0, true);
        waitFor(() -> events.contains("visible true"));
        assertEquals(3, focusIds().size());

        // signed out, the server refuses the call
        AccountManager.getInstance().logout();
        // Without a session the server refuses the call and the listener's onIndexChanged fires.
        focus.loadWithIndex(resolver, readListener, 0, true);
        waitFor(() -> events.contains("error"));
    }

    @Test
    public void likedPageIsSentOnceAndKeptInLikedUrls() throws Exception {
        String url = "http://news.example/a.html";
        // addLike returns true when it accepts a URL not yet liked, and the send completes later
        // through toggle.
        assertTrue(IlikeCacheStore.addLike(resolver, url, "A page", LikeType.Page, toggle));
        waitFor(() -> events.contains("open"));
        assertTrue(LikedUrlDao.containsLikedUrl(resolver, url));
        assertEquals(1, ilike.collection("100000").size());
        // The URL is already in the liked-URL table, so a second addLike returns false.
        assertFalse(IlikeCacheStore.addLike(resolver, url, "A page", LikeType.Page, toggle));

        AccountManager.getInstance().logout();
        // Signed out, addLike still accepts the URL, but the send ends in onFailure and the URL is
        // not kept.
        assertTrue(IlikeCacheStore.addLike(resolver, "http://news.example/b.html", "B", LikeType.Page, toggle));
        waitFor(() -> events.contains("close"));
        assertFalse(LikedUrlDao.containsLikedUrl(resolver, "http://news.example/b.html"));
    }

    @Test
    public void categoriesPagesCollectAndLikeCount() throws Exception {
        Category.setListener(new FocusLifecycle() {
            public void begin() { events.add("begin"); }
            public void finish() { events.add("finish"); }
            public void cancel() { events.add("cancel"); }
        });
        startBrowser(null); // the reader's grid is the home page's second screen
        // begin is logged by the FocusLifecycle once the browser start has begun loading the
        // categories.
        waitFor(() -> events.contains("begin"));
        List<String> titles = new ArrayList<String>();
        for (Category c : Category.getSubCategories()) titles.add(c.title);
        assertEquals(List.of("Landscape", "Animals", "Food", "Travel"), titles);
        // A second start is followed by a wait until finish is logged.
        startBrowser(null); // the same list again
        waitFor(() -> events.contains("finish"));

        Category hot = Category.getInstance("ilike:-1");
        hot.reloadDefault(resolver, readListener, true);
        // The hot list reports five rows, and the first row from queryAll is the article with 45
        // likes.
        waitFor(() -> events.contains("progress 5"));
        Cursor c = hot.queryAll(resolver, null);
        c.moveToFirst();
        LikeArticle top = LikeArticle.create(c);
        c.close();
        assertEquals("Sleeping cat", top.title);
        assertEquals(45, top.likeCount);

        Category.getInstance("ilike:-2").reloadDefault(resolver, readListener, true); // the latest list has it too
        // Both lists hold the same article, so the collect below must add one row to
        // my_collection, not one per list.
        waitFor(() -> Category.getInstance("ilike:-2").countAll(resolver) == 5);
        top.collect(resolver, toggle);
        waitFor(() -> events.contains("open"));
        assertEquals("listed once", 1, Category.getInstance("ilike:my_collection").countAll(resolver));
        // The server keys the collection by the article's id as a string, mapped to its title.
        assertEquals("Sleeping cat", ilike.collection("100000").get(String.valueOf(top.id)));
        events.clear();
        hot.reloadDefault(resolver, readListener, true); // a refresh keeps the collected one, once
        waitFor(() -> events.contains("progress 5"));
        // The collected article is not duplicated, so the hot list still counts five.
        assertEquals(5, hot.countAll(resolver));
        // A one-slot array lets the anonymous listener store the count that the test then polls.
        final int[] count = {0};
        top.fetchLikeCount(resolver, new ScrollListener() {
            public void onScroll(int offset) { }
            public void onScrollTo(int likes, boolean complete) { count[0] = likes; }
        });
        // The count is 45 when read from the list and 46 once fetched after the collect.
        waitFor(() -> count[0] == 46);
    }
}
