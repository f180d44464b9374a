package com.qihoo360.browser.downloads;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the service's dialog work on the main thread.
 */
class DownloadIntentHandler extends Handler {
    final DownloadIntentService service;

    DownloadIntentHandler(DownloadIntentService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }
}
