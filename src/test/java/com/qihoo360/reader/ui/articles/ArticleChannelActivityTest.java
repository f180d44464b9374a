/*
 * Covers ArticleChannelActivity, the article list of one channel, against a feed server that
 * FeedStub starts before each test and that tearDown stops. open builds the activity for a channel
 * key and polls until its articleCursor has rows, and both tests start from it. The first test
 * walks the news channel through paging, refresh, load-more, the offline switch, share and opening
 * an article. The second switches channels through the selector grid under the title, where an
 * image channel opens a separate activity.
 */
package com.qihoo360.reader.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleChannelActivityTest {
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only once articleCursor holds at least one row, so callers can count articles
     * without a wait of their own.
     */
    static ArticleChannelActivity open(String channel) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleChannelActivity.class);
        final ArticleChannelActivity a = Robolectric.buildActivity(ArticleChannelActivity.class,
                intent.putExtra("channel", channel)).setup().get();
        FeedStub.waitFor(() -> a.articleCursor.getCount() > 0);
        return a;
    }

    @Test
    public void pagesOfCellsRefreshLoadMoreOfflineShareAndOpen() throws Exception {
        final ArticleChannelActivity a = open("news");
        // Eight articles from the feed are grouped by the adapter into two pages.
        assertEquals(8, a.articleCursor.getCount());
        assertEquals(2, a.listAdapter.getCount());
        // A 600 by 800 size is given before getView so the page is built for that size.
        a.onSizeChanged(600, 800);
        View page = a.listAdapter.getView(0, null, a.listView);
        // Articles with a picture come first on a page.
        assertEquals("news article 108", ((TextView) page.findViewById(ResourceIds.rd_article_cell_1)
                .findViewById(ResourceIds.rd_text_cell_title)).getText().toString());

        a.findViewById(ResourceIds.rd_menu_reflesh).performClick();
        // refreshState going back to 0 marks the end of the refresh; the feed's content is
        // unchanged, so the toast reports no new articles.
        FeedStub.waitFor(() -> a.listView.refreshState == 0);
        assertEquals("No new articles", ShadowToast.getTextOfLatestToast());

        a.findViewById(ResourceIds.rd_article_list_process_text).performClick();
        // The load-more click is over once loadingMore drops; the count stays at eight, so nothing
        // was added past these articles.
        FeedStub.waitFor(() -> !a.loadingMore);
        assertEquals(8, a.articleCursor.getCount());

        a.findViewById(ResourceIds.rd_offline_content_switcher).performClick();
        // Once the offline switch is on, the adapter is empty, and the tip view is then polled
        // until it becomes visible with the text asserted below.
        assertEquals(0, a.listAdapter.getCount());
        final TextView tip = (TextView) a.findViewById(ResourceIds.rd_article_list_loaded_tips);
        FeedStub.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("已离线下载", tip.getText().toString());

        a.findViewById(ResourceIds.rd_menu_share_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        // onItemAction(3) opens the detail screen on list position 3, and because the offline
        // switch is on, the intent carries offline set to true.
        a.onItemAction(3);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("list_position", -1));
        assertTrue(detail.getBooleanExtra("offline", false));

        // Opened again, the channel lists its stored articles.
        assertEquals(2, open("news").listAdapter.getCount());
    }

    @Test
    public void titleSwitchesToAnotherChannel() throws Exception {
        // Three channels are subscribed before the activity opens; the grid then lists two, with
        // news, the current channel, not among them and tech first.
        for (String key : new String[] {"news", "tech", "pics"}) {
            ArticleChannel.getInstance(key).subscribe(RuntimeEnvironment.getApplication().getContentResolver());
        }
        final ArticleChannelActivity a = open("news");
        a.findViewById(ResourceIds.rd_article_channel_name).performClick();
        GridView grid = (GridView) a.findViewById(ResourceIds.rd_channel_selector);
        assertEquals(View.VISIBLE, a.findViewById(ResourceIds.rd_channel_switch_view).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("tech", ((ReadRecord) grid.getAdapter().getItem(0)).sourceKey);

        // Position 0 picks tech: the switch view hides, the title changes to tech's, and the
        // cursor is polled until it holds tech's four articles.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.GONE, a.findViewById(ResourceIds.rd_channel_switch_view).getVisibility());
        assertEquals(ArticleChannel.getInstance("tech").title, ((TextView) a.findViewById(ResourceIds.rd_article_channel_name)).getText().toString());
        FeedStub.waitFor(() -> a.articleCursor.getCount() == 4);
        assertEquals(4, a.articleCursor.getCount());

        // An image channel opens in its own screen.
        grid.performItemClick(null, 1, 1);
        // Position 1, pics, starts ImageChannelActivity instead of reloading the list, and
        // imageChannelOpen records that.
        assertEquals(ImageChannelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.imageChannelOpen);
    }
}
