/*
 * Subscribes three channels, the last with new_add_channel_position set to "before", and checks
 * the resulting order, count and refresh flag. It then moves tech between its neighbours'
 * sortFloat values, and finally drops tech and news from the list.
 */
package com.qihoo360.reader.channel.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.model.Point2D;
import com.qihoo360.reader.ui.BrowserSwitcher;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void subscribeOnTopOrBottomReorderAndUnsubscribe() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ChannelManager.channels = null;
        ArticleChannel.getInstance("news").subscribe(cr);
        ArticleChannel.getInstance("tech").subscribe(cr);
        // news and tech were added in the default mode, each after the other, and "before" puts
        // sports ahead of both.
        AppPrefs.getPreferences().edit().putString("new_add_channel_position", "before").commit();
        ArticleChannel.getInstance("sports").subscribe(cr);
        assertEquals(Arrays.asList("sports", "news", "tech"), Channel.getSubscribedKeys(cr));
        assertEquals(3, Channel.getSubscribedCount());
        assertTrue(BrowserSwitcher.refreshNeeded);
        // A repeat subscribe returns null.
        assertNull("subscribed once only", ArticleChannel.getInstance("news").subscribe(cr));

        // positionX and positionY carry the sortFloat values of the two channels that tech should
        // sit between.
        Point2D between = new Point2D();
        between.positionX = Channel.query(cr, "sports").sortFloat;
        between.positionY = Channel.query(cr, "news").sortFloat;
        Channel.query(cr, "tech").updateLocation(cr, between);
        assertEquals(Arrays.asList("sports", "tech", "news"), Channel.getSubscribedKeys(cr));

        Channel.query(cr, "tech").unsubscribe(cr);
        // clearCache also takes news off the subscribed list, as the last assertion shows.
        ArticleChannel.getInstance("news").clearCache(cr);
        assertEquals(Arrays.asList("sports"), Channel.getSubscribedKeys(cr));
    }
}
