/*
 * Handles a tap in the channel switch list. Image channels (type 3) reload in place through
 * onNewIntent. Any other channel opens in the article activity, and this activity finishes a
 * second later.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ImageChannelActivity activity;

    ChannelItemClickListener(ImageChannelActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.hideChannelSwitch();

        ReadRecord record = (ReadRecord) activity.channelAdapter.getItem(position);

        // type 3 is an image channel, shown in this activity
        if (record.getSource().type == 3) {
            Intent intent = new Intent();

            intent.putExtra("channel", record.sourceKey);
            // The intent carries only the channel key. The adapter is then told which channel is
            // current.
            activity.onNewIntent(intent);
            activity.channelAdapter.setChannel(record.sourceKey);
        } else {
            Intent intent = new Intent(activity, ArticleChannelActivity.class);

            intent.putExtra("channel", record.sourceKey);
            activity.startActivity(intent);
            // suppressed is set before the finish, which DelayedFinishRunnable runs after 1000 ms
            // on this thread's looper.
            activity.suppressed = true;

            Handler handler = new Handler();

            handler.postDelayed(new DelayedFinishRunnable(this), 1000);
        }
    }
}
