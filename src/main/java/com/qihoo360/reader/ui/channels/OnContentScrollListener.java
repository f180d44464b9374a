package com.qihoo360.reader.ui.channels;

/**
 * Callback that receives the scaled, negated offset of a drag across the pager.
 */
public interface OnContentScrollListener {
    void onContentScroll(int offset);
}
