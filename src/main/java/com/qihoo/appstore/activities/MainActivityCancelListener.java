/*
 * Cancel button handler for the update dialog: it dismisses the dialog, then passes the download
 * id and APK path it was built with to DownloadWatcher.cancelDownload, using the main activity as
 * context.
 */
package com.qihoo.appstore.activities;

import android.content.DialogInterface;

import com.qihoo.appstore.core.DownloadWatcher;

class MainActivityCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    
    final long downloadId;
    final String apkPath;
    
    MainActivityCancelListener(MainActivity activity, long downloadId,
            String apkPath) {
        this.activity = activity;
        this.downloadId = downloadId;
        this.apkPath = apkPath;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DownloadWatcher.cancelDownload(activity.activity, downloadId, apkPath);
    }
}
