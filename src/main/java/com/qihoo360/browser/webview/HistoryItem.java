package com.qihoo360.browser.webview;

import android.graphics.Bitmap;

/**
 * One entry of a web view's back/forward history.
 */
public interface HistoryItem {
    Bitmap getFavicon();
    String getTitle();
    String getUrl();
}
