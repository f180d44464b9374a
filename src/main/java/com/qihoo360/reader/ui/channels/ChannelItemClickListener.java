/*
 * Opens the channel screen for a tapped row, reading the channel from whichever adapter backs the
 * list.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final SubscribedActivity activity;

    ChannelItemClickListener(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BookSource channel;
        // With sourceId 2 the adapter is cast to ChannelGridAdapter, otherwise to
        // SubscribeAdapter. The cast must match the adapter actually set, or it throws
        // ClassCastException.
        if (activity.sourceId == 2) {
            ChannelGridAdapter adapter = (ChannelGridAdapter) parent.getAdapter();
            channel = (BookSource) adapter.getChannels().get(position);
        } else {
            SubscribeAdapter adapter = (SubscribeAdapter) parent.getAdapter();
            channel = (BookSource) adapter.getChannels().get(position);
        }
        
        Intent intent;
        // Type 3 opens the image channel screen and any other type opens the article screen. Both
        // receive the channel key and the random-read flag.
        if (channel.type == 3) {
            intent = new Intent(activity, ImageChannelActivity.class);
        } else {
            intent = new Intent(activity, ArticleChannelActivity.class);
        }
        intent.putExtra("channel", channel.channelKey);
        intent.putExtra("random_read", true);
        activity.startActivity(intent);
    }

}
