package com.qihoo360.reader.ui.articles;

/**
 * Told the new size of a list whose size has changed.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}
