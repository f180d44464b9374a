/*
 * Click handler that hides the web view's fast button and hands the view's current URL to
 * BrowserUtils.shareText, using the view's host context.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.View;

import com.qihoo360.browser.util.BrowserUtils;

class ActionClickListener implements View.OnClickListener {

    final ZoomiWebView webView;

    ActionClickListener(ZoomiWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.hideFastButton();
        BrowserUtils.shareText(this.webView.hostContext, this.webView.getUrl());
    }

}
