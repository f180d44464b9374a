/*
 * Each test starts from emptied ChannelManager and ChannelCatalog statics and a new feed server,
 * and uses BrowserTestBase for app, controller, startBrowser and idle. The first test checks that
 * only the four bundled channels exist until the browser's start stores the server lists. It then
 * checks that a channel subscribed on SubscribedActivity becomes the last grid tile and the first
 * offline row. Finally it checks that the server lists, with their own key order, survive clearing
 * both statics. The second checks the download return codes: 3 for version 2, and 2 once the
 * server is down, with the channel list kept.
 */
package com.qihoo360.reader.channel.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.UrlUtils;
import com.qihoo360.reader.ui.channels.SubscribedActivity;
import com.qihoo360.reader.ui.offline.OfflineActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.reader.FeedServer;

public class ChannelManagerTest extends BrowserTestBase {
    private FeedServer server;
    private final Context context = app;

    @Before
    public void setUp() throws Exception {
        // Nulling both statics makes the next getInstance start over.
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

        startBrowser(null); // the reader's grid is the home page's second screen
        FeedStub.waitFor(() -> AppPrefs.getChannelsTime() > 0 && AppPrefs.getCategoriesTime() > 0);
        assertEquals("财经", ArticleChannel.getInstance("finance").title);

        // Then subscribed on the subscribe screen ("Add channels"), and back to the browser.
        controller.pause();
        ListView list = (ListView) Robolectric.buildActivity(SubscribedActivity.class).setup().get()
                .findViewById(ResourceIds.content);
        FeedStub.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("its row", "http://example.com/news", text(row, ResourceIds.rss_home_textview));
        row.findViewById(ResourceIds.mark_subscribed).performClick();
        controller.resume();
        idle(500);
        // Climbs three parents from a tile's text view to the AdapterView of tiles, so this
        // depends on how deeply the tile layout nests.
        AdapterView<?> grid = (AdapterView<?>) controller.get().findViewById(ResourceIds.rss_home_textview)
                .getParent().getParent().getParent();
        View tile = grid.getAdapter().getView(grid.getCount() - 1, null, grid); // new channels go last
        assertEquals("its tile", "要闻", text(tile, ResourceIds.rss_home_textview));
        ListView offline = (ListView) Robolectric.buildActivity(OfflineActivity.class).setup().get()
                .findViewById(ResourceIds.offline_list);
        assertEquals("its offline row", "要闻", text(offline.getChildAt(0), ResourceIds.title));
        ChannelManager.channels = null;
        ChannelCatalog.instance = null;
        // finance is still found after both statics are cleared, so the server list was kept
        // beyond memory.
        assertEquals("财经", ArticleChannel.getInstance("finance").title);
        assertEquals(Arrays.asList("news", "finance", "tech", "digest", "sports"),
                ChannelCatalog.getInstance().getChannelKeys());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void sameVersionIsUpToDateAndFailureKeepsTheList() {
        assertEquals(3, ChannelManager.getInstance().download(UrlUtils.buildChannelUrl("2"), "c5.dat"));
        assertEquals(3, ChannelCatalog.getInstance().download(UrlUtils.buildCategoryUrl("2"), "c1.dat"));
        server.stop();
        assertEquals(2, ChannelManager.getInstance().download(UrlUtils.buildChannelUrl("1"), "c5.dat"));
        assertTrue(ArticleChannel.getInstance("news") != null);
        // There is no c5.dat even after the earlier call returned 3, so neither call wrote this
        // file.
        assertTrue(!context.getFileStreamPath("c5.dat").exists());
    }
}
