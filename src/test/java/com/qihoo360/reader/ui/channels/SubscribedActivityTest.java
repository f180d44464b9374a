/*
 * Checks SubscribedActivity, the channel catalogue with a category pane on the left, a channel
 * list, a search box and subscribe-all. Both tests poll until the list view has an adapter before
 * touching the list. The first subscribes one channel, switches category, filters by search and
 * subscribes all results, checking the subscribed keys along the way. The second checks that a
 * search typed in capitals finds a title written with them.
 */
package com.qihoo360.reader.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscribedActivityTest {

    @Test
    public void categoriesSearchSubscribeOneAndAll() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        final SubscribedActivity a = Robolectric.buildActivity(SubscribedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribedActivity.class)).setup().get();
        FeedStub.waitFor(() -> a.listView.getAdapter() != null);
        // The first category holds two channels.
        assertEquals(2, a.adapter.getCount());

        // Subscribe one: the first channel of the first category.
        a.adapter.getView(0, null, a.listView).findViewById(ResourceIds.mark_subscribed).performClick();
        // Exactly one key, news, is subscribed after the single click.
        assertEquals(Arrays.asList("news"), Channel.getSubscribedKeys(cr));

        // The second category lists its three channels.
        a.leftPane.performItemClick(a.leftPane.getAdapter().getView(1, null, a.leftPane), 1, 1);
        assertEquals(3, a.adapter.getCount());

        ((EditText) a.findViewById(ResourceIds.search_txt)).setText("文摘");
        a.findViewById(ResourceIds.search_btn).performClick();
        assertEquals(1, a.adapter.getCount());

        // add_all subscribes every listed result; once loadTask clears, the subscribed keys are
        // news and digest and no others.
        a.findViewById(ResourceIds.add_all).performClick();
        FeedStub.waitFor(() -> a.adapter.loadTask == null);
        assertTrue(Channel.getSubscribedKeys(cr).containsAll(Arrays.asList("news", "digest")));
        assertEquals(2, Channel.getSubscribedKeys(cr).size());
    }

    @Test
    public void aSearchFindsATitleTypedWithItsCapitals() throws Exception {
        // The title is set before the activity is built so that the catalogue lists tech under
        // this title.
        ArticleChannel.getInstance("tech").title = "IT前沿";
        final SubscribedActivity a = Robolectric.buildActivity(SubscribedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribedActivity.class)).setup().get();
        FeedStub.waitFor(() -> a.listView.getAdapter() != null);

        ((EditText) a.findViewById(ResourceIds.search_txt)).setText("IT");
        a.findViewById(ResourceIds.search_btn).performClick();
        assertEquals(1, a.adapter.getCount());
        assertEquals("tech", ((ArticleChannel) a.adapter.getItem(0)).key);
    }
}
