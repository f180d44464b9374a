/*
 * Declares the operations a tab's page view offers, so callers can drive either engine the same
 * way. WebViewFactory.create picks the implementation by type. WebView maps each call onto the
 * platform WebView, wrapping the client and chrome listeners in adapters and each history list in
 * a BackForwardList.
 */
package com.qihoo360.browser.webview;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;

import java.io.File;

/**
 * A view that shows web pages in a tab: the system WebView (WebView, view type 1) or the
 * save-traffic engine. WebFrame drives it through these members.
 */
public interface ContentWebView {
    /** The WebViewFactory type that made it: 1 the system WebView, 0 the save-traffic engine. */
    int getViewType();
    /**
     * WebView returns the one TabSetting it built in its constructor around the platform
     * WebSettings.
     */
    TabSetting getTabSettings();
    /**
     * WebView returns null when the platform hit test yields no result.
     */
    HitTestInfo getMenuInfo();
    /**
     * In WebView a null client installs a plain platform WebViewClient, while a null chrome
     * listener removes the chrome client altogether.
     */
    void setWebViewClient(WebViewClientListener client);
    void setWebChromeClient(WebChromeListener client);
    void setPictureListener(PictureListener listener);
    void setDownloadListener(DownloadListener listener);
    void addJavascriptInterface(Object object, String name);

    void loadUrl(String url);
    void reload();
    void stopLoading();
    boolean canGoBack();
    boolean canGoForward();
    void goBack();
    void goForward();
    BackForwardList getBackForwardList();
    /**
     * saveTabState and restoreTabState return the history the engine saved or restored, or null
     * when it had none; WebView wraps the platform list.
     */
    BackForwardList saveTabState(Bundle outState);
    BackForwardList restoreTabState(Bundle inState);
    boolean savePicture(Bundle b, File dest);
    boolean restorePicture(Bundle b, File src);

    String getUrl();
    String getOriginalUrl();
    String getTitle();
    int getProgress();
    SslCertificate getCertificate();
    int getContentHeight();
    float getScale();
    int getScrollX();
    int getScrollY();
    /**
     * WebView counts content as pending while its load progress is below 100.
     */
    boolean hasPendingContent();
    /**
     * WebView returns an empty string, because its selection stays inside the platform view.
     */
    String getSelectedText();

    void scrollTo(int x, int y);
    boolean pageUp(boolean top);
    boolean pageDown(boolean top);
    boolean isZoomEnabled();
    void endTextSelection();
    void copySelectedText();
    void setInitialScale(int scaleInPercent);
    void emulateShiftHeld();
    void requestFocusNodeHref(Message hrefMsg);
    boolean requestFocus();

    void setBackgroundColor(int color);
    void setNightMode(boolean nightMode);
    void setEmbeddedTitleBarQ(View titleBar);
    void setEmbededView(View view);
    void setNetworkAvailable(boolean networkUp);
    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
    String[] getHttpAuthUsernamePassword(String host, String realm);

    void clearCache(boolean includeDiskFiles);
    void clearFormData();
    void clearHistory();
    void resumeTimers();
    void freeMemory();
    void destroy();
}
