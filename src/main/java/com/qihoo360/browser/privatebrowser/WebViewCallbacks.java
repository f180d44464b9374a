/*
 * Default callbacks for web view events, meant to be overridden one by one; all do nothing except
 * that onCreateWindow returns false and onResultReceived replies.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Bitmap;
import android.os.Message;

public class WebViewCallbacks {
    public void onWindowClose() {
    }

    public void onRequestFocus(ZoomiWebView webView) {
    }

    public boolean onCreateWindow(ZoomiWebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return false;
    }

    public void onProgressChanged(ZoomiWebView view, int newProgress) {
    }

    public void onIconReceived(ZoomiWebView view, Bitmap icon) {
    }

    public void onTitleReceived(ZoomiWebView view, String title) {
    }

    public void onUrlChanged(ZoomiWebView view, String url, boolean ssl) {
    }

    /**
     * Replies null right away, so the receiver gets a call even when a subclass does not override
     * this.
     */
    public void onResultReceived(ValueReceiver result) {
        result.onReceiveValue(null);
    }

    public void onPageReady(ZoomiWebView webview) {
    }

}
