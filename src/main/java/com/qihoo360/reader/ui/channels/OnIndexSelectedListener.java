package com.qihoo360.reader.ui.channels;

/**
 * Callback that receives the currently selected index.
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int currentIndex);
}
