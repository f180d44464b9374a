/*
 * Callbacks that BookSource loads use to report progress, index changes and visibility.
 */
package com.qihoo360.reader.listener;

public interface ReadListener {
    void onProgress(long firstId, long lastId, int count, boolean hasMore);

    void onIndexChanged(int code);

    void onVisibleChanged(boolean state);
}
