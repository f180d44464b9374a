/*
 * Called by ScrollLayout on a forward fling, or on a snap to screen 1.
 */
package com.qihoo.view;

public interface OnFlingToReaderListener {

    public void onFlingToReader();
}
