/*
 * Receives a ContentWebView's page-load, navigation, error, authentication and key events. WebView
 * wraps a listener in WebViewClientAdapter when one is set. ContentWebViewClient gives every
 * method an empty default, so callers can extend it instead of writing all 26.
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
 * Page-load events of a ContentWebView.
 */
public interface WebViewClientListener {
    void onWebViewReady();
    void onProgressChanged(int size);
    void onWapPageLoaded(int ver,int waptype, Object customData);
    void onWebViewAttached(ContentWebView webView);
    void onScaleChanged(ContentWebView webView, float oldScale, float newScale);
    void onReceivedError(ContentWebView webView, int errorCode, String description, String failingUrl);
    void onLoadProgress(ContentWebView webView, int progress);
    void onFormResubmissionDeprecated(ContentWebView webView, Message dontResend, Message resend);
    /**
     * The listener receives httpAuthHandler and has to proceed with it or cancel it.
     */
    void onReceivedHttpAuthRequest(ContentWebView view, HttpAuthHandler httpAuthHandler, String host, String realm);
    /**
     * Likewise the SSL handler has to be proceeded or cancelled by whoever takes this event.
     */
    void onReceivedSslError(ContentWebView webView, SslErrorHandler handler, SslError error);
    void onPageStarted(ContentWebView webView, String url, Bitmap favicon);
    void doUpdateVisitedHistory(ContentWebView webView, String url, boolean isReload);
    void onUrlLoadStarted(String url);
    void onOpenUrl(String url, int type);
    boolean onUnhandledKeyEvent(ContentWebView view, KeyEvent event);
    /**
     * The three boolean callbacks answer whether the listener handled the event;
     * ContentWebViewClient answers false to each.
     */
    boolean shouldOverrideUrlLoading(ContentWebView webView, String url);
    void onPause();
    void onFormResubmission(ContentWebView webView, Message dontResend, Message resend);
    void onKeyUp(ContentWebView webView, KeyEvent event);
    void onPageFinished(ContentWebView webView, String url);
    void onPageCommitVisible(ContentWebView webView, String url);
    void onLoadResource(ContentWebView webView, String url);
    void onTooManyRedirects(ContentWebView webView, Message cancelMsg, Message continueMsg);
    boolean shouldOverrideKeyEvent(ContentWebView webView, KeyEvent event);
    void onDocTypesChanged(ContentWebView webView, SaveTrafficPage types);
    void onPrivateDataChanged(ViewSlot slot);
}
