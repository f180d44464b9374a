/*
 * Dismiss callback for the clear-all dialog that MainSettingsDialogListener opens; on dismissal it
 * only calls dismiss on the dialog it receives.
 */
package com.qihoo360.browser.settings;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainSettingsDialogListener owner;

    DialogDismissListener(MainSettingsDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
