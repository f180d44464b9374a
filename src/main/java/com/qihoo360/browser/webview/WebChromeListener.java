/*
 * Receives a ContentWebView's chrome events in engine-neutral form. WebChromeClientAdapter feeds
 * it from the platform, mostly with the platform arguments unchanged. onFrameStarted,
 * onFrameUrlChanged, onConsoleError, onHideFullscreen and shouldShowProgress get no call from that
 * adapter.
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
 * Chrome events of a ContentWebView: title, icon, progress, windows, JavaScript dialogs, custom views.
 */
public interface WebChromeListener {
    void onHideCustomView();
    /**
     * Called from onReachedMaxAppCacheSize: usedQuota is the storage the cache needs and newQuota
     * its current quota; the answer goes back through quotaUpdater.
     */
    void onAppCacheQuotaUpdate(long usedQuota, long newQuota, WebStorage.QuotaUpdater quotaUpdater);
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);
    /**
     * Called first when a page opens a file chooser, with the platform callback that expects an
     * array of Uri.
     */
    void onShowFileChooser(ValueCallback fileCallback);
    /**
     * Follows onShowFileChooser: valueCallback takes one Uri, or null on cancel, and filePath
     * holds the first accept type or null.
     */
    void onFileChooserResult(ValueCallback valueCallback, String filePath);
    void onFrameStarted(ContentWebView webView);
    void onFrameProgressChanged(ContentWebView webView, int progress);
    void onFrameIconReceived(ContentWebView webView, Bitmap icon);
    void onFrameTitleReceived(ContentWebView webView, String title);
    void onFrameUrlChanged(ContentWebView webView, String url, boolean precomposed);
    void onConsoleError(String message, int lineNumber, String sourceId);
    void onGeolocationPermissionsPrompt(String origin, GeolocationPermissions.Callback callback);
    void onExceededDatabaseQuota(String origin, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater);
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
    boolean onJsAlert(ContentWebView webView, String url, String message, JsResult result);
    boolean onJsPrompt(ContentWebView webView, String url, String message, String defaultValue, JsPromptResult result);
    /**
     * When this returns true, the listener owns message and sends it after it has created the new
     * window.
     */
    boolean onCreateWindow(ContentWebView webView, boolean isDialog, boolean userGesture, Message message);
    void onHideFullscreen();
    void onFrameClosed(ContentWebView webView);
    boolean onJsConfirm(ContentWebView webView, String url, String message, JsResult result);
    boolean shouldShowProgress();
    boolean onJsBeforeUnload(ContentWebView webView, String url, String message, JsResult result);
    Bitmap getDefaultVideoPoster();
    View getVideoLoadingProgressView();
}
