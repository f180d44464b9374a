/*
 * Reads both checkboxes only when OK is pressed, so their final states decide what is deleted.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.view.CustomDialog;

/**
 * OK of the clear-all dialog: removes the rows of unfinished and/or finished downloads, as
 * checked; the files stay.
 */
class ConfirmClearAllListener implements DialogInterface.OnClickListener {
    final BrowserDownloadPage page;
    final CheckBox downloading;
    final CheckBox downloaded;
    final CustomDialog dialog;

    ConfirmClearAllListener(BrowserDownloadPage page, CheckBox downloading, CheckBox downloaded, CustomDialog dialog) {
        this.page = page;
        this.downloading = downloading;
        this.downloaded = downloaded;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Statuses below 200 or from 300 up count as unfinished, and 200 to 299 as finished, so
        // the two deletes together cover every row. With both boxes checked the table is emptied;
        // with neither checked only the dialog closes.
        if (downloading.isChecked()) {
            page.getContentResolver().delete(DownloadsUris.CONTENT_URI, "status < 200 OR status >= 300", null);
        }
        if (downloaded.isChecked()) {
            page.getContentResolver().delete(DownloadsUris.CONTENT_URI, "status >= 200 AND status < 300", null);
        }
        // Dismisses the stored CustomDialog, not the callback's argument.
        this.dialog.dismiss();
    }
}
