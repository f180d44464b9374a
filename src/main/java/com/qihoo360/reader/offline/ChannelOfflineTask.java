/*
 * Channel offline task; it only passes its channel to OfflineTask.
 */
package com.qihoo360.reader.offline;

import com.qihoo360.reader.model.BookSource;

/**
 * 频道离线下载Task
 * 
 */
public class ChannelOfflineTask extends OfflineTask {

    public ChannelOfflineTask(BookSource channel) {
        super(channel);
    }

}
