/*
 * Handles update results for the sorted channel list: a completed update is logged and passed on
 * to ChannelManager, while failed and already-current results are only logged under the
 * SortedChannel prefix.
 */
package com.qihoo360.reader;

import com.qihoo360.reader.listener.StateListener;
import com.qihoo360.reader.channel.article.ChannelManager;
import com.qihoo360.reader.util.LogUtils;

class SortedChannelStateListener implements StateListener {
    final ReaderMainPageActivity activity;

    SortedChannelStateListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated() {
        LogUtils.debug(this.getClass(), "SortedChannel: Updated Complete!");

        // This sends the same notification as ChannelStateListener.onUpdated, so either listener
        // completing triggers ChannelManager the same way.
        ChannelManager.onChannelsUpdated();
    }

    @Override
    public void onUpdateFailed() {
        // Failed and up-to-date results never reach ChannelManager, so it hears only about
        // completed updates.
        LogUtils.debug(getClass(), "SortedChannel: Updated Error!");
    }

    @Override
    public void onUpToDate() {
        LogUtils.debug(getClass(), "SortedChannel: Updated- Already Lastest Version!");
    }
}
