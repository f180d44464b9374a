/*
 * OK button handler for the update dialog that dismisses the dialog, asks AppUtils to install the
 * APK at the stored path and then clears the download record for the stored id.
 */
package com.qihoo.appstore.activities;

import android.content.DialogInterface;

import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.appstore.core.AppUtils;

class MainActivityUpdateListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    
    final String apkPath;
    final long downloadId;
    
    MainActivityUpdateListener(MainActivity activity,
            String apkPath, long downloadId) {
        this.activity = activity;
        this.apkPath = apkPath;
        this.downloadId = downloadId;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The install starts before the record is cleared, and both calls use the main activity as
        // context.
        AppUtils.installApk(activity.activity, apkPath);
        DownloadStatus.clearDownload(activity.activity, downloadId);
    }
}
