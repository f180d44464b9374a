/*
 * Keeps link navigation inside the deal statement's WebView.
 */
package com.qihoo360.browser.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The Class DealStatementWebViewClient.
 */
class DealStatementWebViewClient extends WebViewClient {

    /** The owning preference. */
    final UserDealStatementPreference preference;

    DealStatementWebViewClient(UserDealStatementPreference userDealStatementPreference) {
        preference = userDealStatementPreference;
    }

    /**
     * Every requested URL is loaded in the same WebView and true is returned, so the WebView does
     * not handle the link itself.
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webview.loadUrl(url);
        return true;
    }
}
