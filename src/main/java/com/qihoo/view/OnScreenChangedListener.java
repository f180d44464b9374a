package com.qihoo.view;

/**
 * This interface defines a mechanism to notify a listener when the scroll
 * position of the layout changes.
 */
public interface OnScreenChangedListener {

    /**
     * Method called when the layout's scroll position changed.
     */
    public void onScreenChanged();
}
