/*
 * Keeps every link followed in the web view inside that same view, by loading the URL there and
 * returning true to claim it.
 */
package com.qihoo360.browser.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserInstallDealWebViewClient extends WebViewClient {
    final UserInstallDealActivity activity;

    UserInstallDealWebViewClient(UserInstallDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
