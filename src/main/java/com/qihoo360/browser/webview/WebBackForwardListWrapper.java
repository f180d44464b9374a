/*
 * Adapts the platform back/forward list to BackForwardList. Index and size calls pass straight
 * through, while the item getters wrap each platform item in a new WebHistoryItemWrapper.
 */
package com.qihoo360.browser.webview;

import android.webkit.WebBackForwardList;


public class WebBackForwardListWrapper implements BackForwardList {
    private WebBackForwardList backForwardList;
    public WebBackForwardListWrapper(WebBackForwardList list) {
        backForwardList = list;
    }

    @Override
    public int getCurrentIndex() {
        return backForwardList.getCurrentIndex();
    }

    @Override
    public HistoryItem getItemAtIndex(int index) {
        // A new wrapper is built on every call, so two calls for one index return distinct
        // objects.
        return new WebHistoryItemWrapper(backForwardList.getItemAtIndex(index));
    }

    @Override
    public HistoryItem getCurrentItem() {
        // The platform item is wrapped with no null check; on an empty list its getters throw
        // NullPointerException, so check getSize() first.
        return new WebHistoryItemWrapper(backForwardList.getCurrentItem());
    }

    @Override
    public int getSize() {
        return backForwardList.getSize();
    }

}
