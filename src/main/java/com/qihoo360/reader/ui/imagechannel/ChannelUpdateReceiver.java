/*
 * Broadcast receiver that feeds channel update results into the activity's read listener and
 * ignores other channels. Result 0 with a positive count goes to onProgress, with the count passed
 * as the phase argument. Result 0 without a count, and result 2, go to onVisibleChanged. Result 1
 * goes to onIndexChanged, and other results are ignored.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.reader.model.BookSource;

class ChannelUpdateReceiver extends BroadcastReceiver {
    final ImageChannelActivityBase activity;

    ChannelUpdateReceiver(ImageChannelActivityBase activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String channelKey = intent.getStringExtra("channel");
        // The channel extra becomes a BookSource so it can be compared with the activity's channel
        // through equals.
        BookSource source = BookSource.create(channelKey);
        if (source.equals(activity.channel)) {
            int result = intent.getIntExtra("result", 0);
            boolean deleted = intent.getBooleanExtra("is_deleted", false);

            switch(result) {
                case 0: {
                    int count = intent.getIntExtra("count", 0);

                    if (count <= 0) {
                        activity.readListener.onVisibleChanged(deleted);
                    } else {
                        activity.readListener.onProgress(0, 0, count, deleted);
                    }
                    break;
                }
                case 1:
                    activity.readListener.onIndexChanged(result);
                    break;

                case 2:
                    activity.readListener.onVisibleChanged(deleted);
                    break;

                default:

                    break;
            }
        }
    }
}
