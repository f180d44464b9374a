package com.qihoo360.browser.view;

/**
 * The Interface PopupCallback.
 */
public interface PopupCallback {
}
