/*
 * Runnable that, when run, asks the given BrowserActivity to open the downloaded file at the
 * stored url.
 */
package com.qihoo360.browser;

class LoadUrlTask implements Runnable {
    final BrowserActivity activity;
    final String          url;

    LoadUrlTask(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void run() {
        activity.openDownloadedFile(url);
    }
}
