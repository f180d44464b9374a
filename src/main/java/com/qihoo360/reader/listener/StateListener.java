package com.qihoo360.reader.listener;

/**
 * Callbacks for the ready, stopped and error states; none of them carries details.
 */
public interface StateListener {
    void onReady();

    void onStop();

    void onError();
}
