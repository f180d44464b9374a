package com.qihoo360.browser.webview;

/**
 * A web view's back/forward history.
 */
public interface BackForwardList {
    int getCurrentIndex();
    HistoryItem getItemAtIndex(int index);
    HistoryItem getCurrentItem();
    int getSize();
}
