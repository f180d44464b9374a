/*
 * Calls the bar's setProgress with its own stored progress value. UrlBar posts it from
 * onSizeChanged.
 */
package com.qihoo360.browser.view.tabs;

class ProgressUpdateTask implements Runnable {
    final UrlBar bar;

    ProgressUpdateTask(UrlBar urlBar) {
        this.bar = urlBar;
    }

    @Override
    public void run() {
        bar.setProgress(bar.progress);
    }
}
