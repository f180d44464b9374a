/*
 * Bridges the platform WebViewClient callbacks overridden here to a WebViewClientListener, casting
 * the platform view to this package's WebView type on each call. Void callbacks only forward. The
 * two shouldOverride methods return the listener's answer, so the listener alone decides whether a
 * URL load or key event is taken over. Callbacks not overridden here keep WebViewClient's default
 * behavior and never reach the listener. If the view is not this package's WebView, the cast
 * throws ClassCastException before the listener runs.
 */
package com.qihoo360.browser.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;


class WebViewClientAdapter extends WebViewClient{
    WebViewClientListener callback;

    public WebViewClientAdapter(WebViewClientListener callback) {
        this.callback = callback;
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        callback.doUpdateVisitedHistory((WebView) view, url, isReload);
    }

    @Override
    public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
        // super is not called, so the platform default of sending dontResend is skipped; the
        // listener must send one of the two messages.
        callback.onFormResubmission((WebView) view, dontResend, resend);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        callback.onLoadResource((WebView) view, url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        callback.onPageFinished((WebView) view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        callback.onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        callback.onReceivedError((WebView) view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView view, HttpAuthHandler handler, String host, String realm) {
        // The default handling, which cancels the auth request, is skipped; the listener must call
        // proceed or cancel on the handler.
        callback.onReceivedHttpAuthRequest((WebView) view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
        // The default, which cancels the load, is skipped; the listener alone must call proceed or
        // cancel on the handler.
        callback.onReceivedSslError((WebView) view, handler, error);
    }

    @Override
    public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
        callback.onScaleChanged((WebView) view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
        callback.onTooManyRedirects((WebView) view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
        callback.onUnhandledKeyEvent((WebView) view, event);
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
        return callback.shouldOverrideKeyEvent((WebView) view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return callback.shouldOverrideUrlLoading((WebView) view, url);
    }

}
