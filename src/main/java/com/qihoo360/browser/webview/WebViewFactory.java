package com.qihoo360.browser.webview;

import android.content.Context;

import com.qihoo360.browser.i.zoomi.ZoomiWebView;

/**
 * Makes the web views of a WebFrame: type 0 the save-traffic engine, type 1 the system WebView.
 */
public class WebViewFactory {
    public static final int TYPE_ZOOMI = 0;
    public static final int TYPE_WEBVIEW = 1;

    public static ContentWebView create(Context context, int type) {
        if (type == TYPE_ZOOMI) {
            return new ZoomiWebView(context);
        }
        return new WebView(context);
    }
}
