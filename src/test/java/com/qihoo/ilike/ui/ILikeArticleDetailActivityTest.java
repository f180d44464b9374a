/*
 * Tests ILikeArticleDetailActivity on the hot picture channel ilike:-1, loaded with five articles
 * before each test alongside the feed server. The first test zeroes the stored like counts to show
 * the page replacing them with the fetched count. It shows a collect taking effect before the
 * server replies, the link of a fully fetched article being shared, and a collect that cannot
 * reach the server being rolled back. The second test starts a collect while signed out, which
 * opens the login screen and completes after the login-success broadcast.
 */
package com.qihoo.ilike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.ilike.IlikeTestBase;
import com.qihoo.ilike.data.BookmarksContract;
import com.qihoo.ilike.focus.Category;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.listener.ReadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.reader.FeedServer;

public class ILikeArticleDetailActivityTest extends IlikeTestBase {
    private FeedServer feed;

    /** The feed stand-in with the "i like" picture channel's five articles loaded. */
    @Before
    public void loadChannel() throws Exception {
        feed = FeedStub.start();
        // The callbacks are ignored, and completion is detected by polling the row count.
        Category.getInstance("ilike:-1").reloadDefault(resolver, new ReadListener() {
            public void onProgress(long page, long size, int count, boolean ok) { }
            public void onIndexChanged(int index) { }
            public void onVisibleChanged(boolean visible) { }
        }, true);
        waitFor(() -> Category.getInstance("ilike:-1").countAll(resolver) == 5);
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    @Test
    public void likeCountIsFetchedAndCollectingIsOptimistic() throws Exception {
        // The stored count is stale: the page shows it, then the one fetched from the server.
        ContentValues stale = new ContentValues();
        stale.put("like_count", 0);
        // A null selection updates every row's like_count, so the 45 shown later must come from
        // the server.
        resolver.update(BookmarksContract.contentUri, stale, null, null);

        // channel and list_position choose the article: position 0 of ilike:-1 is Sleeping cat.
        Intent intent = new Intent(context, ILikeArticleDetailActivity.class).putExtra("channel", "ilike:-1")
                .putExtra("list_position", 0);
        final ILikeArticleDetailActivity a = Robolectric.buildActivity(ILikeArticleDetailActivity.class, intent)
                .setup().get();
        assertEquals("Sleeping cat", ((TextView) a.findViewById(ResourceIds.rd_article_title)).getText().toString());
        // The like count is a view inside the pager's page, so it is looked up through the pager.
        final TextView liked = (TextView) a.pager.findViewById(ResourceIds.ilike_liked);
        waitFor(() -> "45 likes".equals(liked.getText().toString()));

        a.findViewById(ResourceIds.menu_add_bookmark).performClick();
        // The button is disabled as soon as it is clicked, and the Collected toast comes later.
        assertFalse("collected before the server answers", a.findViewById(ResourceIds.menu_add_bookmark).isEnabled());
        waitFor(() -> "Collected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ilike.collection("100000").size());

        // Once fetched in full, its link is shared.
        waitFor(() -> a.getCurrentArticle().downloaded);
        android.database.Cursor listed = Category.getInstance("ilike:-1").queryPending(resolver);
        // Fetching the article in full leaves it in its channel, and queryPending still returns
        // all five rows.
        assertEquals("still listed by its image channel", 5, listed.getCount());
        listed.close();
        a.findViewById(ResourceIds.menu_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.ilike.example/200001/103.shtml"));

        // A collect that fails is rolled back.
        a.onPageSelected(1);
        // With the address set to port 1 on loopback, the next collect fails.
        AppPrefs.getPreferences().edit().putString("ilike_server_addr", "127.0.0.1:1").commit();
        a.findViewById(ResourceIds.menu_add_bookmark).performClick();
        assertFalse(a.findViewById(ResourceIds.menu_add_bookmark).isEnabled());
        // The failed collect re-enables the button, resets collectFlag to 0 and shows a Could not
        // collect toast.
        waitFor(() -> a.findViewById(ResourceIds.menu_add_bookmark).isEnabled());
        assertEquals(0, a.getCurrentArticle().collectFlag);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not collect"));
    }

    @Test
    public void collectingSignedOutCollectsAfterSignIn() throws Exception {
        // Signed out, the collect only opens the login screen, so the server's collection stays
        // empty.
        com.qihoo.account.AccountManager.getInstance().logout();
        Intent intent = new Intent(context, ILikeArticleDetailActivity.class).putExtra("channel", "ilike:-1")
                .putExtra("list_position", 0);
        ILikeArticleDetailActivity a = Robolectric.buildActivity(ILikeArticleDetailActivity.class, intent).setup().get();
        a.findViewById(ResourceIds.menu_add_bookmark).performClick();
        assertEquals("com.qihoo360.browser.activity.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ilike.collection("100000").isEmpty());

        // Signed in on the sign-in screen, which then tells the app.
        assertEquals(0, com.qihoo.account.AccountManager.getInstance().login("demo@example.com", "123456", null));
        // After this login-success broadcast, the collect started while signed out reaches the
        // server.
        context.sendBroadcast(new Intent("com.qihoo.padbrowser7.LOGIN_SUCCESS").putExtra("LOGIN_SUCCESS", true));
        waitFor(() -> ilike.collection("100000").size() == 1);
    }
}
