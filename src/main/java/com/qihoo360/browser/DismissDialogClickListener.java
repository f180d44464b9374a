/*
 * Dismisses the activity's download confirm dialog on any button, whatever dialog is passed in,
 * and does nothing while that field is null.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    DismissDialogClickListener(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.downloadConfirmDialog != null) {
            activity.downloadConfirmDialog.dismiss();
        }
    }
}
