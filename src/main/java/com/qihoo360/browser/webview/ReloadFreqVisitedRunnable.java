/*
 * WebViewExt posts this 100 ms after a width change. It requests a relayout, and reloads only the
 * bundled freqvisited.htm page while sizeChanged is still set.
 */
package com.qihoo360.browser.webview;

class ReloadFreqVisitedRunnable implements Runnable {
    final WebViewExt view;

    ReloadFreqVisitedRunnable(WebViewExt view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
        if (view.getUrl() == null || !view.getUrl().equals("file:///android_asset/html/freqvisited.htm"))
            return;
        if (view.sizeChanged)
            view.reload();
    }
}
