/*
 * Callback fired once every channel in the current list is subscribed.
 */
package com.qihoo360.reader.ui.channels;

public interface OnSubscribeListener {
    void onSubscribedAll();
}
