/*
 * Callbacks announcing that something was shown or hidden, without details.
 */
package com.qihoo360.reader.listener;

public interface StatusListener {
    void onShow();

    void onHide();
}
