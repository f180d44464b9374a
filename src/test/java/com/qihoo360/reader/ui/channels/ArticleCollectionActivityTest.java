/*
 * Checks ArticleCollectionActivity, the list of starred articles, with three news articles starred
 * from stored rows. The feed server runs only while the news channel loads; the articles are
 * starred afterwards, with the server already stopped. The test opens the first page into the
 * detail screen, removes one article through the long-press context dialog, and clears the rest
 * through the delete menu and its confirm button.
 */
package com.qihoo360.reader.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.ui.articles.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleCollectionActivityTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void listOpenRemoveOneAndClearAll() throws Exception {
        FeedServer server = FeedStub.start();
        ArticleChannel news = ArticleChannel.getInstance("news");
        news.loadWithIndex(cr, null, 3, true);
        server.stop();
        // Ids 106 to 108 inclusive star three articles, which the adapter shows as a single page.
        for (long id = 106; id <= 108; id++) {
            news.getArticleById(cr, id).update(cr, null);
        }
        ArticleCollectionActivity a = Robolectric.setupActivity(ArticleCollectionActivity.class);
        assertEquals(1, a.adapter.getCount());
        View page = a.listView.getChildAt(0);

        a.onItemClick(a.listView, page, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("collection", open.getStringExtra("channel"));

        int[] at = new int[2];
        a.listView.getLocationOnScreen(at);
        // A press five pixels inside the list's on-screen corner is sent before the long click, so
        // the long click follows a touch inside the list.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        a.onItemLongClick(a.listView, page, 0, 0);
        ((ContextDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);
        assertEquals(2, a.adapter.getCursor().getCount());

        a.menuContainer.findViewById(ResourceIds.menu_delete).performClick();
        // button1 of the confirm dialog carries out the clear, after which the cursor is empty.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.button1).performClick();
        assertEquals(0, a.adapter.getCursor().getCount());
    }
}
