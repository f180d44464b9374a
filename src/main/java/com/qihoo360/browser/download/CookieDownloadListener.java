package com.qihoo360.browser.download;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.browser.WebFrame;

/**
 * Forwards every download start to the hosting BrowserActivity with a cookie. The context must be
 * a BrowserActivity or the cast throws.
 */
public class CookieDownloadListener implements DownloadListener {
    Context context;
    String cookie;
    
    public CookieDownloadListener(Context context) {
        this.context = context;
    }

    public void setCookie(String value) {
        cookie = value;
    }
    
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // in view mode 2 the cookie is taken from the shared cookie store when none was set
        String downloadCookie = cookie;
        if (WebFrame.getCurrentViewMode() == 2 && cookie == null) {
            // Looked up for this download only, so each download gets the cookie of its own url.
            downloadCookie = CookieManager.getInstance().getCookie(url);
        }
        ((BrowserActivity)context).startDownload(url, userAgent, contentDisposition, mimetype, contentLength, downloadCookie);
    }

}
