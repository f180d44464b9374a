package com.qihoo360.reader.listener;

/**
 * Handed by BookSource to every one of its load and reload methods.
 */
public interface ReadListener {
    void onProgress(long pageIndex, long pageSize, int chapterId, boolean isSample);

    void onIndexChanged(int count);

    void onVisibleChanged(boolean state);
}
