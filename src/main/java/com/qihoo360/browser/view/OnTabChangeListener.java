package com.qihoo360.browser.view;

/**
 * The listener interface for receiving onTabChange events.
 */
public interface OnTabChangeListener {
    /**
     * Called with the new item position and the caller-supplied actionFireCallback flag.
     */
    void onItemChanged(int position, boolean actionFireCallback);
}
