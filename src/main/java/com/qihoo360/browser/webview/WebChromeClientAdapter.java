/*
 * Adapts the platform chrome callbacks to one WebChromeListener. Most overrides hand their
 * arguments straight on, some under a renamed listener method such as onFrameProgressChanged or
 * onAppCacheQuotaUpdate. The cast to this package's WebView holds only when the adapter is
 * installed on that class, as WebView.setWebChromeClient does; any other view would throw
 * ClassCastException at the first call. The file chooser is reshaped into two listener calls.
 */
package com.qihoo360.browser.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

/**
 * Forwards the platform WebChromeClient callbacks to a WebChromeListener, with the view cast to
 * this package's WebView, as WebViewClientAdapter does for page loads.
 */
class WebChromeClientAdapter extends WebChromeClient {
    /**
     * Set once in the constructor; WebView gives the platform null instead of wrapping a null
     * listener.
     */
    final WebChromeListener callback;

    WebChromeClientAdapter(WebChromeListener callback) {
        this.callback = callback;
    }

    /**
     * Platform progress runs from 0 to 100 and reaches the listener unchanged.
     */
    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        callback.onFrameProgressChanged((WebView) view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        callback.onFrameTitleReceived((WebView) view, title);
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        callback.onFrameIconReceived((WebView) view, icon);
    }

    /**
     * The result goes back to the platform: true means the listener takes resultMsg and sends it
     * once a new view exists.
     */
    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean userGesture, Message resultMsg) {
        return callback.onCreateWindow((WebView) view, isDialog, userGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(android.webkit.WebView window) {
        callback.onFrameClosed((WebView) window);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        callback.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        callback.onHideCustomView();
    }

    /**
     * For each JavaScript dialog, true tells the platform that the listener will confirm or cancel
     * result itself; false lets the platform show its default dialog.
     */
    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
        return callback.onJsAlert((WebView) view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
        return callback.onJsConfirm((WebView) view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return callback.onJsPrompt((WebView) view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, JsResult result) {
        return callback.onJsBeforeUnload((WebView) view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return callback.onConsoleMessage(consoleMessage);
    }

    /**
     * The argument order is kept, so the listener's currentQuota, estimatedSize and totalUsedQuota
     * receive quota, estimatedDatabaseSize and totalQuota.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        callback.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    /**
     * requiredStorage arrives as the listener's usedQuota and quota as its newQuota.
     */
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        callback.onAppCacheQuotaUpdate(requiredStorage, quota, quotaUpdater);
    }

    /**
     * The parameter named callback hides the field, hence this.callback for the listener.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.callback.onGeolocationPermissionsPrompt(origin, callback);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Whatever the listener returns, null included, goes straight back to the platform.
        return callback.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return callback.getVideoLoadingProgressView();
    }

    /** A file field: the browser's file chooser, whose one picked file the page takes as its list. */
    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, final ValueCallback filePathCallback, FileChooserParams params) {
        // The listener first gets the raw platform callback, which expects an array of Uri.
        callback.onShowFileChooser(filePathCallback);
        String[] types = params.getAcceptTypes();
        // The wrapper turns one picked Uri into a one-element array and passes null straight
        // through, so a cancelled pick reaches the page as null.
        callback.onFileChooserResult(uri -> filePathCallback.onReceiveValue(uri == null ? null : new android.net.Uri[] {(android.net.Uri) uri}),
                types != null && types.length > 0 ? types[0] : null);
        // true tells the platform the chooser is handled here, so it waits for filePathCallback
        // instead of showing its own.
        return true;
    }
}
