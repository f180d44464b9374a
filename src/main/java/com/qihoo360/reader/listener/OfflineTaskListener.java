package com.qihoo360.reader.listener;

import com.qihoo360.reader.offline.OfflineTask;

/**
 * Both callbacks receive the OfflineTask whose progress or state changed.
 */
public interface OfflineTaskListener {
    void onProgressChanged(OfflineTask offlineTask);

    void onStateChanged(OfflineTask offlineTask);
}
