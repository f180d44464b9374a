/*
 * Handles the long-press menu items of the download tab. It looks the download up again by the id
 * stored with the item and returns false if it is gone. Install, restart, resume and pause act at
 * once, while delete and cancel first open a confirm dialog whose listener does the work.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo.appstore.core.DownloadLauncher;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.view.contextdialog.ContextDialogItemListener;

class DownloadMenuListener implements ContextDialogItemListener {
    final DownloadTab tab;

    DownloadMenuListener(DownloadTab tab) {
	this.tab = tab;
    }

    @Override
    public boolean onItemSelected(int itemId, Object data) {
	// The id comes from onItemLongClick as a long, so it arrives boxed as a Long, is unboxed and
	// then narrowed to int.
	int id = (int) (long) data;
	DownloadInfo info = DownloadStatus.queryDownloadInfo(tab.activity, id);
	boolean result = false;

	if (info == null) {
	    result = false;
	} else {
	    result = true;
	    if (itemId == StringIds.bh_installDownload) {
		DownloadLauncher.installDownload(tab.activity, info.id, info.filePath);
	    } else if (itemId == StringIds.bh_deleteDownload) {
		// The message is the confirm prompt, the quoted title and the apk suffix string.
		String message = tab.activity.getString(StringIds.bh_confirmDelete) + '"' + info.title + '"' + tab.activity.getString(StringIds.bh_apk);
		AppUtils.showConfirmDialog(tab.activity, android.R.drawable.ic_dialog_alert, StringIds.bh_deleteDownload, message, new DownloadMenuDeleteConfirmListener(this, info));
	    } else if (itemId == StringIds.bh_reDownload) {
		DownloadStatus.restartDownload(tab.activity.getContentResolver(), info.id);
	    } else if (itemId == StringIds.bh_cancelDownload) {
		String message = tab.activity.getString(StringIds.bh_confirmCancel) + '"' + info.title + '"';
		AppUtils.showConfirmDialog(tab.activity, android.R.drawable.ic_dialog_alert, StringIds.bh_cancelDownload, message, new DownloadMenuCancelConfirmListener(this, info));
	    } else if (itemId == StringIds.bh_resumeDownload) {
		DownloadStatus.resumeDownload(tab.activity.getContentResolver(), info.id);
	    } else if (itemId == StringIds.bh_pauseDownload) {
		DownloadStatus.pauseDownload(tab.activity.getContentResolver(), info.id);
	    }
	}

	return result;
    }
}
