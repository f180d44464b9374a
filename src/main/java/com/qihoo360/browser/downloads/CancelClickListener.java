/*
 * Cancel button handler for the delete-download confirmation dialog; it only dismisses the dialog
 * it was built with and leaves the download untouched.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DownloadMenuListener listener;
    final CustomDialog dialog;

    CancelClickListener(DownloadMenuListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
