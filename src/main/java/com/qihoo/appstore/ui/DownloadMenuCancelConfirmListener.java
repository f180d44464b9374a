/*
 * Dialog handler for confirming a cancel: it dismisses the dialog, then cancels the download using
 * the id and file path captured when the menu item was picked.
 */
package com.qihoo.appstore.ui;

import android.content.DialogInterface;

import com.qihoo.appstore.core.DownloadWatcher;
import com.qihoo.appstore.core.DownloadInfo;

class DownloadMenuCancelConfirmListener implements DialogInterface.OnClickListener {
    final DownloadMenuListener menuListener;
    final DownloadInfo info;

    DownloadMenuCancelConfirmListener(DownloadMenuListener menuListener, DownloadInfo info) {
	this.menuListener = menuListener;
	this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	DownloadWatcher.cancelDownload(menuListener.tab.activity, info.id, info.filePath);
    }
}
