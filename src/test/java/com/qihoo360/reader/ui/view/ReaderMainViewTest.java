/*
 * Subscribes two channels, starts the browser, and uses find to locate the ReaderMainView and its
 * DragableGridView in the window's view tree. It clicks each of the six tiles the adapter reports
 * and checks which activity each one starts, or the sdcard toast for offline_download. It then
 * long-presses the first child to enter delete mode, moves the top subscription one place down
 * through the adapter's drag calls, and deletes it with its tile's delete button, checking the
 * subscribed keys and the tile count after each step.
 */
package com.qihoo360.reader.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.dragrablegridview.view.DragableGridView;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;
import com.qihoo360.reader.ui.channels.ArticleCollectionActivity;
import com.qihoo360.reader.ui.channels.ShakeAgainActivity;
import com.qihoo360.reader.ui.channels.SubscribedActivity;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The reader's grid, the second screen of the browser's home page. */
public class ReaderMainViewTest extends BrowserTestBase {

    /**
     * Depth-first search in child order for the first view of the given type, the root itself
     * included, giving null when nothing in the subtree matches. For a view that is not a
     * ViewGroup the loop stops at once, because the instanceof test fails before any cast.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tilesOpenTheirScreensLongPressDragsAndDeleteUnsubscribes() {
        ContentResolver cr = app.getContentResolver();
        ArticleChannel.getInstance("news").subscribe(cr);
        ArticleChannel.getInstance("pics").subscribe(cr);
        BrowserActivity browser = startBrowser(null);
        ReaderMainView home = find(browser.getWindow().getDecorView(), ReaderMainView.class);
        DragableGridView grid = find(home, DragableGridView.class);
        assertEquals(6, home.channelAdapter.getCount());

        Map<String, String> screens = new HashMap<String, String>();
        screens.put("news", ArticleChannelActivity.class.getName());
        screens.put("pics", ImageChannelActivity.class.getName());
        screens.put("my_collection", ArticleCollectionActivity.class.getName());
        screens.put("random_read", ShakeAgainActivity.class.getName());
        screens.put("add_subscribe", SubscribedActivity.class.getName());
        // Every tile's key must be offline_download or a key of the map, since any other key makes
        // screens.get return null and the assertion fail.
        for (int i = 0; i < 6; i++) {
            View tile = home.channelAdapter.getView(i, null, grid);
            String key = ((ReadRecord) tile.getTag()).sourceKey;
            grid.performItemClick(tile, i, i);
            Intent next = shadowOf(browser).getNextStartedActivity();
            // The offline tile is expected to refuse with the sdcard toast instead of starting a
            // screen, so next is not read on this path.
            if (key.equals("offline_download")) {
                assertEquals("Offline reading needs an sdcard", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(key, screens.get(key), next.getComponent().getClassName());
            }
        }

        // A long press starts dragging and shows the channels' delete buttons; a drop keeps the order.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Children are read only after idling the main looper, so queued layout work has run
        // first.
        View first = grid.getChildAt(0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        assertTrue(home.channelAdapter.isDeleting());
        // top is the first subscribed key before the move; after the drag moves position 0 to 1,
        // it must be the second key.
        String top = Channel.getSubscribedKeys(cr).get(0);
        home.channelAdapter.beginDrag(0);
        home.channelAdapter.onItemMoved(0, 1);
        home.channelAdapter.endDrag(1);
        assertEquals(top, Channel.getSubscribedKeys(cr).get(1));

        // A new view is built for position 1, where top now sits, to reach its delete button,
        // which is visible because the adapter is still in delete mode.
        View tile = home.channelAdapter.getView(1, null, grid);
        View delete = tile.findViewById(ResourceIds.rss_home_delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertFalse(Channel.getSubscribedKeys(cr).contains(top));
        // Deleting drops one tile, from six to five, and removes top from the subscribed keys.
        assertEquals(5, home.channelAdapter.getCount());
    }
}
