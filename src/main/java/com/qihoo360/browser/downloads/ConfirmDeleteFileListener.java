/*
 * A null path deletes nothing, but the stored dialog closes either way.
 */
package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

import java.io.File;

/**
 * OK of the delete-file dialog: deletes the file and the rows that point at it.
 */
class ConfirmDeleteFileListener implements DialogInterface.OnClickListener {
    final BrowserDownloadPage page;
    final String filePath;
    final CustomDialog dialog;

    ConfirmDeleteFileListener(BrowserDownloadPage page, String filePath, CustomDialog dialog) {
        this.page = page;
        this.filePath = filePath;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (filePath != null) {
            // The file is removed first, then every row whose _data equals the path. The rows are
            // deleted whatever File.delete returns. The path is bound as a selection argument, so
            // its characters need no escaping.
            new File(filePath).delete();
            page.getContentResolver().delete(DownloadsUris.CONTENT_URI, "_data = ?", new String[] { filePath });
        }
        this.dialog.dismiss();
    }
}
