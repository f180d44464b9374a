/*
 * Negative-button handler for the reset-to-defaults dialog; it only closes the dialog, so no
 * setting changes.
 */
package com.qihoo360.browser.settings;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {
    final ResetDefaultPreference preference;

    ResetCancelListener(ResetDefaultPreference preference) {
        this.preference = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
