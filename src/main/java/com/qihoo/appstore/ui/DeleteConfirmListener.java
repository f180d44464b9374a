/*
 * Confirm button of the delete-download dialog: it dismisses the dialog, then asks the owning menu
 * to delete the download through deleteOrPause(true).
 */
package com.qihoo.appstore.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final DownloadActionMenu owner;

    DeleteConfirmListener(DownloadActionMenu downloadactionmenu)
    {
        owner = downloadactionmenu;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.deleteOrPause(true);
    }
}
