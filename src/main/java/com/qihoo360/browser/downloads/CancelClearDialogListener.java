/*
 * Closes the CustomDialog stored at construction rather than the DialogInterface passed to
 * onClick; nothing else changes.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class CancelClearDialogListener implements DialogInterface.OnClickListener {
    final BrowserDownloadPage page;
    final CustomDialog dialog;

    CancelClearDialogListener(BrowserDownloadPage page, CustomDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
