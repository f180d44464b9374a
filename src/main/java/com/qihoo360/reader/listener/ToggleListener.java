package com.qihoo360.reader.listener;

/**
 * Bookmark.updateSilently and updateAsyncDefault pass null in place of this listener.
 */
public interface ToggleListener {
    void onOpen();

    void onClose();
}
