package com.qihoo360.reader.listener;

import com.qihoo360.reader.offline.OfflineTask;

/**
 * Both callbacks receive the OfflineTask that was downloaded or deleted.
 */
public interface DownloadListener2 {
    void onDownloaded(OfflineTask offlineTask);

    void onDeleted(OfflineTask offlineTask);
}
