/*
 * Click handler for the OK button of the APK install prompt. It closes the dialog and asks the
 * system to open the downloaded file as an Android package, showing a toast when no app can take
 * it.
 */
package com.qihoo360.browser;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;

/**
 * Install prompt for a downloaded APK: OK hands the file to the package installer.
 */
class ApkInstallListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    final Uri fileUri;

    ApkInstallListener(BrowserActivity activity, Uri fileUri) {
        this.activity = activity;
        this.fileUri = fileUri;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type is what routes this URI to an installer rather than a
        // viewer.
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
        }
    }
}
