/*
 * Holds every value of one pending download, taken when the confirm dialog was built, and passes
 * them to the service's enqueueDownload on OK. Only the file name can still change; it is read
 * from the EditText at click time.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * OK button of the service's confirm dialog: enqueues the download under the typed name, or the
 * proposed one when the field is empty, and closes the dialog.
 */
class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final DownloadIntentService service;
    /**
     * Editable name field; read only when OK is pressed.
     */
    final EditText fileNameText;
    /**
     * Proposed name, used when the field is left empty.
     */
    final String fileName;
    final String url;
    final String cookie;
    final String mimetype;
    final String userAgent;
    final long contentLength;
    final String businessType;
    final String source;
    final String apkId;
    final int downloadBehaviour;
    /**
     * Passed on unchanged to enqueueDownload.
     */
    final ResultReceiver receiver;

    ConfirmDownloadListener(DownloadIntentService service, EditText fileNameText, String fileName, String url,
            String cookie, String mimetype, String userAgent, long contentLength, String businessType, String source,
            String apkId, int downloadBehaviour, ResultReceiver receiver) {
        this.service = service;
        this.fileNameText = fileNameText;
        this.fileName = fileName;
        this.url = url;
        this.cookie = cookie;
        this.mimetype = mimetype;
        this.userAgent = userAgent;
        this.contentLength = contentLength;
        this.businessType = businessType;
        this.source = source;
        this.apkId = apkId;
        this.downloadBehaviour = downloadBehaviour;
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        String name = fileNameText.getText().toString();
        // Only an empty field falls back; a name of only spaces is kept, since isEmpty does not
        // trim.
        if (TextUtils.isEmpty(name)) {
            name = fileName;
        }
        dialog.dismiss();
        // The service takes the arguments in a different order from the constructor. For example,
        // cookie moves after contentLength, and source comes before businessType.
        service.enqueueDownload(receiver, url, name, mimetype, userAgent, contentLength, cookie, source,
                businessType, apkId, downloadBehaviour);
    }
}
