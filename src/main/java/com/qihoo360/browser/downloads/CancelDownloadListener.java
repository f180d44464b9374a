package com.qihoo360.browser.downloads;

import android.content.DialogInterface;
import android.os.ResultReceiver;

/**
 * Cancel button of the service's confirm dialog: closes it; nothing is enqueued.
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {
    final DownloadIntentService service;
    final ResultReceiver receiver;

    CancelDownloadListener(DownloadIntentService service, ResultReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
