/*
 * Closes the CustomDialog stored at construction, not the DialogInterface passed in, so the file
 * and its row keep their names.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class CancelRenameListener implements DialogInterface.OnClickListener {
    final BrowserDownloadPage page;
    final CustomDialog dialog;

    CancelRenameListener(BrowserDownloadPage page, CustomDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
