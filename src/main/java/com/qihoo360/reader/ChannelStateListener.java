package com.qihoo360.reader;

import com.qihoo360.reader.listener.StateListener;
import com.qihoo360.reader.channel.article.ChannelManager;
import com.qihoo360.reader.util.LogUtils;

class ChannelStateListener implements StateListener {
    final ReaderMainPageActivity activity;

    ChannelStateListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated() {
        LogUtils.debug(getClass(), "Channel: Updated Complete!");

        // Only this callback notifies ChannelManager. onUpdateFailed and onUpToDate just log, so
        // nothing else is told when the update doesn't complete.
        ChannelManager.onChannelsUpdated();
    }

    @Override
    public void onUpdateFailed() {
        LogUtils.debug(getClass(), "Channel: Updated Error!");
    }

    @Override
    public void onUpToDate() {
        LogUtils.debug(getClass(), "SortedChannel: Updated- Already Lastest Version!");
    }
}
