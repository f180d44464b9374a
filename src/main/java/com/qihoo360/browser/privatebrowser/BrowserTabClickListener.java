/*
 * Click handler that hides the web view's fast button and opens its current URL, normalized by the
 * host BrowserActivity, in a new tab.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.View;

import com.qihoo360.browser.BrowserActivity;

class BrowserTabClickListener implements View.OnClickListener {

    final ZoomiWebView webView;

    BrowserTabClickListener(ZoomiWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.hideFastButton();
        // When the host context is not a BrowserActivity, the click only hides the button.
        if (this.webView.hostContext instanceof BrowserActivity) {
            BrowserActivity ba = (BrowserActivity)this.webView.hostContext;
            ba.getTabController().openUrlInNewTab(ba.normalizeUrl(this.webView.getUrl()), true);
        }
    }

}
