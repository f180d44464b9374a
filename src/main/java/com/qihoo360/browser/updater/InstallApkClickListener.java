/*
 * Dialog button handler that hands the APK path it was built with to UpdateManager.installPackage,
 * using the given context.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.DialogInterface;

class InstallApkClickListener implements DialogInterface.OnClickListener {
    final UpdaterIntentReceiver receiver;
    final Context context;
    final String apkPath;

    InstallApkClickListener(UpdaterIntentReceiver receiver, Context context, String apkPath) {
        this.receiver = receiver;
        this.context = context;
        this.apkPath = apkPath;
    }

    /**
     * Passes apkPath to UpdateManager.installPackage, then closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so any button this listener is attached to starts the
        // install before the dialog closes.
        UpdateManager.installPackage(context, apkPath);
        dialog.dismiss();
    }
}
