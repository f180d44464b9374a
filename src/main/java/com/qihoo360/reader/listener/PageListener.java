package com.qihoo360.reader.listener;

/**
 * Single-method callback that reports the page value each time it changes.
 */
public interface PageListener {
    void onPageChanged(int page);
}
