package com.qihoo.appstore.ui;

import android.content.DialogInterface;

import com.qihoo.appstore.core.DownloadWatcher;

/**
 * Confirms cancelling the selected item's download; the item keeps the download id as its
 * timestamp and the file path as its info.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener
{
    final LocalTab localTab;

    ConfirmCancelListener( LocalTab localTab )
    {
        this.localTab = localTab;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
        DownloadWatcher.cancelDownload( localTab.activity, localTab.selectedItem.getTimestamp(), localTab.selectedItem.getInfo() );
    }
}
