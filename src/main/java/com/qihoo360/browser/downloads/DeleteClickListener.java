/*
 * Confirm button handler for the delete-download dialog. It asks the page to send its download
 * intent with true, closes the dialog, and then turns delete off once the adapter holds no rows.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final DownloadMenuListener listener;
    final CustomDialog dialog;

    DeleteClickListener(DownloadMenuListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.listener.page.sendDownloadIntent(true);
        this.dialog.dismiss();
        if (this.listener.page.adapter.isEmpty()) {
            this.listener.page.setDeleteEnabled(false);
        }
    }
}
