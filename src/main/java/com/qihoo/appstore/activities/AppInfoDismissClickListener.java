/*
 * Dialog button handler for the app info screen whose only effect is dismissing the dialog it was
 * clicked in.
 */
package com.qihoo.appstore.activities;

import android.content.DialogInterface;

class AppInfoDismissClickListener implements DialogInterface.OnClickListener {
    final AppInfoActivity activity;
    
    AppInfoDismissClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
