package com.qihoo360.browser;

import android.content.DialogInterface;

/**
 * Install prompt for a downloaded APK: Cancel closes it.
 */
class ApkInstallCancelListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    ApkInstallCancelListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
