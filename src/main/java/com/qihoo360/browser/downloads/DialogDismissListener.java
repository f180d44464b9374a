/*
 * Click handler that dismisses the CustomDialog given at construction, whichever button or dialog
 * delivered the click.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final BrowserDownloadPage page;
    final CustomDialog dialog;

    DialogDismissListener(BrowserDownloadPage browserDownloadPage, CustomDialog dialog) {
        this.page = browserDownloadPage;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }

}
