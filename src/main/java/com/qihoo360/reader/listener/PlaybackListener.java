package com.qihoo360.reader.listener;

/**
 * Bookmark.save passes this on to saveInternal; saveSync passes null instead.
 */
public interface PlaybackListener {
    void onPlay();

    void onSeek(int id);
}
