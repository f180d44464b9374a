package com.qihoo360.browser.view;

/**
 * The listener interface for receiving onBoundsChange events.
 */
public interface OnBoundsChangeListener {
    /**
     * Receives the new edges in left, top, right, bottom order.
     */
    void onBoundsChanged(int left, int top, int right, int bottom);
}
