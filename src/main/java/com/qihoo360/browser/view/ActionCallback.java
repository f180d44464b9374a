package com.qihoo360.browser.view;

/**
 * The Interface ActionCallback.
 */
public interface ActionCallback {
    /**
     * Single no-argument hook; implementers receive no details of the action.
     */
    void onAction();
}
