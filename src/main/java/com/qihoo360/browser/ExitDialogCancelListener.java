/*
 * Handles the exit dialog's Cancel button: it closes the dialog and clears the activity's
 * reference to it, leaving the browser running.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

/**
 * Exit dialog Cancel: stays in the browser.
 */
class ExitDialogCancelListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    ExitDialogCancelListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitDialog = null;
    }
}
