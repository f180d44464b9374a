/*
 * Click handler that makes the web view's zoom controls visible.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.View;

class ZoomOnClickListener implements View.OnClickListener {

    final ZoomiWebView webView;

    ZoomOnClickListener(ZoomiWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.setZoomVisible(true);
    }

}
