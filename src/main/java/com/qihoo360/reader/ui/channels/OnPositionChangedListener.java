package com.qihoo360.reader.ui.channels;

/**
 * Callback that receives the current width when the position changes.
 */
public interface OnPositionChangedListener {

    void onPositionChanged(int currentWidth);
}
