/*
 * Gives each of the 26 WebViewClientListener callbacks an empty body. The three that return a
 * value answer false, so the event counts as not handled. A subclass overrides only what it needs,
 * and it still compiles when the interface's other events are ignored.
 */
package com.qihoo360.browser.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;

import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.ViewSlot;

/**
 * A WebViewClientListener that does nothing; subclasses take the events they need.
 */
public abstract class ContentWebViewClient implements WebViewClientListener {
    public void onWebViewReady() {
    }

    public void onProgressChanged(int size) {
    }

    public void onWapPageLoaded(int ver,int waptype, Object customData) {
    }

    public void onWebViewAttached(ContentWebView webView) {
    }

    public void onScaleChanged(ContentWebView webView, float oldScale, float newScale) {
    }

    public void onReceivedError(ContentWebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onLoadProgress(ContentWebView webView, int progress) {
    }

    /**
     * Neither form-resubmission default sends dontResend or resend.
     */
    public void onFormResubmissionDeprecated(ContentWebView webView, Message dontResend, Message resend) {
    }

    /**
     * The default neither supplies credentials nor cancels httpAuthHandler.
     */
    public void onReceivedHttpAuthRequest(ContentWebView view, HttpAuthHandler httpAuthHandler, String host, String realm) {
    }

    /**
     * The default neither proceeds with nor cancels the SSL handler.
     */
    public void onReceivedSslError(ContentWebView webView, SslErrorHandler handler, SslError error) {
    }

    public void onPageStarted(ContentWebView webView, String url, Bitmap favicon) {
    }

    public void doUpdateVisitedHistory(ContentWebView webView, String url, boolean isReload) {
    }

    public void onUrlLoadStarted(String url) {
    }

    public void onOpenUrl(String url, int type) {
    }

    /**
     * false reports the key event as not handled by the listener.
     */
    public boolean onUnhandledKeyEvent(ContentWebView view, KeyEvent event) {
        return false;
    }

    /**
     * false means the listener does not take over loading this URL.
     */
    public boolean shouldOverrideUrlLoading(ContentWebView webView, String url) {
        return false;
    }

    public void onPause() {
    }

    public void onFormResubmission(ContentWebView webView, Message dontResend, Message resend) {
    }

    public void onKeyUp(ContentWebView webView, KeyEvent event) {
    }

    public void onPageFinished(ContentWebView webView, String url) {
    }

    public void onPageCommitVisible(ContentWebView webView, String url) {
    }

    public void onLoadResource(ContentWebView webView, String url) {
    }

    /**
     * By default neither cancelMsg nor continueMsg is sent.
     */
    public void onTooManyRedirects(ContentWebView webView, Message cancelMsg, Message continueMsg) {
    }

    /**
     * false leaves the key event to the view.
     */
    public boolean shouldOverrideKeyEvent(ContentWebView webView, KeyEvent event) {
        return false;
    }

    public void onDocTypesChanged(ContentWebView webView, SaveTrafficPage types) {
    }

    public void onPrivateDataChanged(ViewSlot slot) {
    }
}
