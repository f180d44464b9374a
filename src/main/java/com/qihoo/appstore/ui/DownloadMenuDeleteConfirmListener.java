package com.qihoo.appstore.ui;

import android.content.DialogInterface;

import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo.appstore.core.DownloadLauncher;

/**
 * On confirm, dismisses the dialog, then calls deleteDownload with the id and path captured
 * when the menu item was picked.
 */
class DownloadMenuDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadMenuListener menuListener;
    final DownloadInfo info;

    DownloadMenuDeleteConfirmListener(DownloadMenuListener menuListener, DownloadInfo info) {
	this.menuListener = menuListener;
	this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	DownloadLauncher.deleteDownload(menuListener.tab.activity, info.id, info.filePath);
    }
}
