/*
 * Handles the confirm button of the cancel-download dialog: it dismisses the dialog, then cancels
 * the download through DownloadWatcher using the menu's current item id and file path.
 */
package com.qihoo.appstore.ui;

import android.content.DialogInterface;

import com.qihoo.appstore.core.DownloadWatcher;

class CancelConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final DownloadActionMenu owner;

    CancelConfirmListener(DownloadActionMenu downloadactionmenu)
    {
        owner = downloadactionmenu;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        DownloadWatcher.cancelDownload(owner.context, owner.item.id, owner.item.filePath);
    }
}
