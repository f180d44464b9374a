package com.qihoo360.reader.listener;

/**
 * Told whether an article's full text was fetched and stored. Bookmark.save passes this on to
 * saveInternal; saveSync passes null instead.
 */
public interface DetailLoadListener {
    void onLoaded();

    void onLoadFailed(int error);
}
