/*
 * Adapts FocusLifecycle callbacks to channel-update handling for the main page: begin logs a
 * completed update and notifies ChannelManager, while finish and cancel only write debug messages.
 */
package com.qihoo360.reader;

import com.qihoo.ilike.focus.FocusLifecycle;
import com.qihoo360.reader.channel.article.ChannelManager;
import com.qihoo360.reader.util.LogUtils;

class ChannelLifecycle implements FocusLifecycle {
    final ReaderMainPageActivity activity;

    ChannelLifecycle(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void begin() {
        LogUtils.debug(getClass(), "Channel: Updated Complete!");

        // Only begin reaches ChannelManager, so the finish and cancel paths leave it unnotified.
        ChannelManager.onChannelsUpdated();
    }

    @Override
    public void finish() {
        LogUtils.debug(getClass(), "SortedChannel: Updated- Already Lastest Version!");
    }

    @Override
    public void cancel() {
        LogUtils.debug(getClass(), "Channel: Updated Error!");
    }
}
