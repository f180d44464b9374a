/*
 * Holds a download's request data and the caller's ResultReceiver, and in run passes them all,
 * unchanged, to service.showConfirmDialog. Every field is final and set once in the constructor,
 * so the values the runnable was built with are the ones run sees, whichever thread it was built
 * on.
 */
package com.qihoo360.browser.downloads;

import android.os.ResultReceiver;

/**
 * Shows the service's download confirm dialog on the main thread.
 */
class ShowConfirmDialogRunnable implements Runnable {
    final DownloadIntentService service;
    final ResultReceiver receiver;
    final String url;
    final String contentDisposition;
    final String mimetype;
    final long contentLength;
    final String userAgent;
    final String cookie;
    final int downloadBehaviour;
    /**
     * fileSize is a string passed next to the numeric contentLength; the dialog receives both.
     */
    final String fileSize;
    final String fileName;
    final String source;
    final String businessType;
    final String apkId;

    ShowConfirmDialogRunnable(DownloadIntentService service, ResultReceiver receiver, String url,
            String contentDisposition, String mimetype, long contentLength, String userAgent, String cookie,
            int downloadBehaviour, String fileSize, String fileName, String source, String businessType, String apkId) {
        this.service = service;
        this.receiver = receiver;
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.downloadBehaviour = downloadBehaviour;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.source = source;
        this.businessType = businessType;
        this.apkId = apkId;
    }

    public void run() {
        // The argument order must match showConfirmDialog's parameter list; many neighbours are
        // Strings, so a swapped pair would still compile.
        service.showConfirmDialog(receiver, url, contentDisposition, mimetype, contentLength, userAgent, cookie,
                downloadBehaviour, fileSize, fileName, source, businessType, apkId);
    }
}
