/*
 * Base class for the view's callbacks; subclasses override what they need. Most methods do
 * nothing, but three have acting defaults: form resubmission is declined, HTTP auth requests are
 * cancelled, and URLs are never overridden.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;

/**
 * ZoomiWebViewListener 事件回调，要回调的事件在这里添加就行
 */
public class ZoomiWebViewListener {

    public void onReady() {
    }

    public void onAttached(ZoomiWebView webView) {
    }

    public void onUrlLoadStarted(String url) {
    }

    public void onEvent(ZoomiWebView webView, SaveTrafficPage m) {
    }

    public void onPageStarted(ZoomiWebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(ZoomiWebView webView, String url) {
    }

    public void onLoadFlag(ZoomiWebView webView, String url, boolean hasLowImage) {
    }

    public void onProgressChanged(ZoomiWebView webView, int newProgress) {
    }

    public void onProgress(int progress) {
    }

    /**
     * WebViewMessageHandler calls this with code 1025, 3073, 3072, -1 or 0, the message's arg2,
     * and the WapPageRequest as the object.
     */
    public void onWapPageLoaded(int requestCode, int resultcode, Object o) {

    }

    public void onScaleChanged(ZoomiWebView webView, float scale, float newScale) {
    }

    public void onReceivedError(ZoomiWebView webView, int errorCode,
                                String description, String failingUrl) {
    }

    public void onFormResubmit(ZoomiWebView webView, Message dontResend,
                               Message resend) {
        // Sending dontResend declines resubmitting the form when a subclass does not decide.
        dontResend.sendToTarget();
    }

    public boolean shouldOverrideUrl(ZoomiWebView webView, String url) {
        // false leaves every URL to the view's own loading.
        return false;
    }

    public void onHttpAuthRequest(ZoomiWebView webView, HttpAuthHandler handler,
                                  String host, String realm) {
        // Cancelling gives up the request rather than leaving it waiting for credentials.
        handler.cancel();
    }

    public void onOpenUrl(String url, int type) {
    }

    public void onClose() {
    }

    public void onUrlChanged(ZoomiWebView webView, String newurl) {
    }

    public void onUnhandledKey(ZoomiWebView webView, KeyEvent event) {
    }

    public void onItemSelected(ViewSlot vs) {

    }

}
