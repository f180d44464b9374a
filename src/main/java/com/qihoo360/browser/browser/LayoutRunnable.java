/*
 * Requests a new layout of the given web view, then updates the layout of its embedded views.
 */
package com.qihoo360.browser.browser;

class LayoutRunnable implements Runnable {
    final ZoomiWebViewExt webView;

    LayoutRunnable(ZoomiWebViewExt webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.requestLayout();
        webView.updateEmbeddedViewLayout();
    }
}
