package com.qihoo360.reader.ui.channels;

/**
 * Callback that receives the duration of a scroll to a screen (0 when it jumps there).
 */
public interface OnScrollToScreenListener {

    void onScrollToScreen(int duration);
}
