package com.qihoo360.reader.listener;

/**
 * Told whether a like or collect request reached the server. Bookmark.updateSilently and
 * updateAsyncDefault pass null in place of this listener.
 */
public interface RequestListener {
    void onSuccess();

    void onFailure();
}
