/*
 * Turns result broadcasts into ArticleUpdateListener callbacks, ignoring any whose channel extra
 * differs from the activity's channel. Result 0 with a positive count goes to onProgress; result 0
 * with no count and result 2 go to onVisibleChanged; result 1 goes to onIndexChanged; other
 * results are dropped.
 */
package com.qihoo360.reader.ui.articles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.reader.model.BookSource;

class ChannelResultReceiver extends BroadcastReceiver {

    final ArticleChannelActivity activity;

    ChannelResultReceiver(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BookSource msgSource = BookSource.create(intent.getStringExtra("channel"));
        if (msgSource.equals(activity.channel)) {
            int result = intent.getIntExtra("result", 0);
            boolean isDeleted = intent.getBooleanExtra("is_deleted", false);
            switch (result) {
                case 0:
                    int bookCount = intent.getIntExtra("count", 0);
                    if (bookCount <= 0) { // 没有新的数据
                        activity.updateListener.onVisibleChanged(isDeleted);
                    } else { // 获取了新的数据
                        // The count is passed as bookIndex, which onProgress hands on to
                        // showRefreshResult.
                        activity.updateListener.onProgress(0, 0, bookCount, isDeleted);
                    }
                    break;

                case 1:
                    // The value passed is always 1, and onIndexChanged does not read it.
                    activity.updateListener.onIndexChanged(result);
                    break;

                case 2:
                    activity.updateListener.onVisibleChanged(isDeleted);
                    break;

                default:
                    break;
            }
        }
    }

}
