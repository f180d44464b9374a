/*
 * Exposes one platform history entry as a HistoryItem. Favicon, title and URL reads go to the
 * wrapped item at call time, and nothing is cached.
 */
package com.qihoo360.browser.webview;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;


public class WebHistoryItemWrapper implements HistoryItem {
    private WebHistoryItem item;

    public WebHistoryItemWrapper(WebHistoryItem item) {
        this.item = item;
    }
    @Override
    public Bitmap getFavicon() {
        return item.getFavicon();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public String getUrl() {
        return item.getUrl();
    }

}
