/*
 * Callbacks for a scroll by an offset or to an item index.
 */
package com.qihoo360.reader.listener;

public interface ScrollListener {
    void onScroll(int offset);

    void onScrollTo(int idx, boolean offset);
}
