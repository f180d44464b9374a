/*
 * Dialog button handler that keeps the values captured when the update dialog was built: the
 * download URL, the forced flag, the preferences and the offered version code. It uses them only
 * when the button is pressed.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Starts the download. The version is remembered only when the download really started and the
 * update is not forced.
 */
class DecideDownloadClickListener implements DialogInterface.OnClickListener {
    final UpdaterIntentReceiver receiver;
    final Context context;
    final String downloadUrl;
    final boolean forceUpdate;
    final SharedPreferences preferences;
    final int versionCode;

    DecideDownloadClickListener(UpdaterIntentReceiver receiver,  Context context, String downloadUrl, boolean forceUpdate,
            SharedPreferences preferences, int versionCode) {
        this.receiver = receiver;
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
        this.preferences = preferences;
        this.versionCode = versionCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (UpdateManager.downloadPackage(context, downloadUrl)) {
            if (!forceUpdate) {
                // commit writes synchronously, so the value is on disk before the dialog closes.
                preferences.edit()
                        .putInt("LATEST_DECIDE_DOWNLOAD_VERSION_CODE", versionCode).commit();
            }
        }
        // The dialog closes whether or not the download call succeeded.
        dialog.dismiss();
    }
}
