/*
 * Positive button handler for the app info dialog that dismisses the dialog, cancels the
 * activity's download and then calls setRightPending(false).
 */
package com.qihoo.appstore.activities;

import android.content.DialogInterface;

class AppInfoPositiveClickListener implements DialogInterface.OnClickListener {
    final AppInfoActivity activity;
    
    AppInfoPositiveClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelDownload();
        activity.setRightPending(false);
    }
}
