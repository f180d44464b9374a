/*
 * Runs ReaderMainPageActivity with news subscribed and a new feed server per test. The grid must
 * hold five tiles, and clicking the first starts ArticleChannelActivity for "news". The back key
 * first hides an opened menu. A later back press ends a long-press drag and leaves the activity
 * open.
 */
package com.qihoo360.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderMainPageActivityTest {
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tilesOpenChannelsLongPressDragsAndBackEndsIt() {
        // Subscribed before the activity is built, so news is already the first tile.
        ArticleChannel.getInstance("news").subscribe(RuntimeEnvironment.getApplication().getContentResolver());
        ReaderMainPageActivity a = Robolectric.buildActivity(ReaderMainPageActivity.class).setup().get();
        assertEquals(5, a.channelAdapter.getCount());

        View news = a.channelAdapter.getView(0, null, a.gridView);
        a.gridView.performItemClick(news, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("channel"));

        a.findViewById(ResourceIds.menu_menu).performClick();
        assertEquals(View.VISIBLE, a.findViewById(ResourceIds.reader_menu).getVisibility());
        // This press only hides the menu.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(ResourceIds.reader_menu).getVisibility());

        // Runs posted work so the grid has a first child to pass to the long-press listener.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is called directly instead of through a touch gesture.
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, a.gridView.getChildAt(0), 0, 0);
        assertTrue(a.channelAdapter.isDragging());
        a.onBackPressed();
        assertFalse(a.channelAdapter.isDragging());
        // Back was used to end the drag, not to finish the activity.
        assertFalse(a.isFinishing());
    }
}
