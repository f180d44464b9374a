/*
 * Routes taps on main-page grid items to the matching screen. The tapped view's tag holds a
 * ReadRecord, and its sourceKey picks a fixed screen for the collection, offline, random-read and
 * add-subscribe entries. Any other record that has a source opens a channel screen. Reads and
 * writes shared state on the owning activity: channelsChanged, channelAdapter, cursor and
 * menuContainer.
 */
package com.qihoo360.reader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;
import com.qihoo360.reader.ui.channels.ArticleCollectionActivity;
import com.qihoo360.reader.ui.channels.ShakeAgainActivity;
import com.qihoo360.reader.ui.channels.SubscribedActivity;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;
import com.qihoo360.reader.ui.offline.OfflineActivity;

import java.util.ArrayList;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ReaderMainPageActivity activity;

    ItemClickListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    /**
     * 列表项的点击回调事件。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The flag is set before the delete-mode check, so a tap marks the channels as changed
        // even when it opens nothing.
        activity.channelsChanged = true;

        if (activity.channelAdapter.isDeleteMode()) {
            return;
        }

        ReadRecord channel = (ReadRecord) view.getTag();

        if (channel.sourceKey.equals("my_conllection")) {
            Intent intent = new Intent(activity, ArticleCollectionActivity.class);
            activity.startActivity(intent);
        } else if (channel.sourceKey.equals("offline_download")) {
            OfflineActivity.start(activity, true);
        } else if (channel.sourceKey.equals("random_read")) {
            Intent intent = new Intent(activity, ShakeAgainActivity.class);
            activity.startActivity(intent);
        } else if (channel.sourceKey.equals("add_subscribe")) {
            Intent intent = new Intent(activity, SubscribedActivity.class);
            // Holds the channelKey of each row in the activity's cursor, passed as the
            // "subscribed" extra; a null cursor sends an empty list.
            ArrayList<String> subscribed = new ArrayList<String>();
            if (activity.cursor != null) {
                for (int i = 0; i < activity.cursor.getCount(); i++) {
                    // Calling moveToFirst and then move(i) places the cursor on row i, e.g. i = 2
                    // ends two rows past the first; if moveToFirst fails, that row is skipped.
                    if (activity.cursor.moveToFirst()) {
                        activity.cursor.move(i);
                        Channel row = Channel.fromCursor(activity.cursor);
                        subscribed.add(row.channelKey);
                    }

                }
            }
            intent.putStringArrayListExtra("subscribed", subscribed);
            activity.startActivity(intent);
            activity.menuContainer.hideMenu();
        } else if (channel.getSource() != null) {
            Intent intent;
            // A source of type 3 opens ImageChannelActivity and any other type opens
            // ArticleChannelActivity; a record with no source falls through and starts nothing.
            if (channel.getSource().type == 3) {
                intent = new Intent(activity, ImageChannelActivity.class);
            } else {
                intent = new Intent(activity, ArticleChannelActivity.class);
            }
            intent.putExtra("channel", channel.sourceKey);
            activity.startActivity(intent);
        }
    }
}
