package com.qihoo360.reader.channel.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;

import android.widget.TextView;

import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.UrlUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.reader.FeedServer;

public class ChannelManagerTest extends BrowserTestBase {
    private FeedServer server;
    private final Context context = app;

    @Before
    public void setUp() throws Exception {
        ChannelManager.channels = null;
        ChannelCatalog.instance = null;
        server = FeedStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bundledListsFirstThenTheBrowsersStartCachesTheServerLists() throws Exception {
        assertNull(ArticleChannel.getInstance("finance"));
        assertEquals(Arrays.asList("news", "tech", "sports", "digest"), ChannelCatalog.getInstance().getChannelKeys());
        ContentResolver cr = context.getContentResolver();
        ArticleChannel.getInstance("tech").findTask(cr);

        startBrowser(null); // the reader's grid is the home page's second screen
        FeedStub.waitFor(() -> AppPrefs.getChannelsTime() > 0 && AppPrefs.getCategoriesTime() > 0);

        assertEquals("财经", ArticleChannel.getInstance("finance").title);
        assertEquals("科技前沿", Channel.query(cr, "tech").title);
        idle(500);
        assertEquals("its tile", "科技前沿",
                ((TextView) controller.get().findViewById(ResourceIds.rss_home_textview)).getText().toString());
        ChannelManager.channels = null;
        ChannelCatalog.instance = null;
        assertEquals("财经", ArticleChannel.getInstance("finance").title);
        assertEquals(Arrays.asList("news", "finance", "tech", "digest", "sports"),
                ChannelCatalog.getInstance().getChannelKeys());
    }

    @Test
    public void sameVersionIsUpToDateAndFailureKeepsTheList() {
        assertEquals(3, ChannelManager.getInstance().download(UrlUtils.buildChannelUrl("2"), "c5.dat"));
        assertEquals(3, ChannelCatalog.getInstance().download(UrlUtils.buildCategoryUrl("2"), "c1.dat"));
        server.stop();
        assertEquals(2, ChannelManager.getInstance().download(UrlUtils.buildChannelUrl("1"), "c5.dat"));
        assertTrue(ArticleChannel.getInstance("news") != null);
        assertTrue(!context.getFileStreamPath("c5.dat").exists());
    }
}
