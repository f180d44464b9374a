/*
 * When the dialog this listens to is dismissed, it also dismisses the dialog held in the
 * preference's dialog field, so that both close together.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class ClearRecordDialogDismissListener implements DialogInterface.OnDismissListener {
    final ClearAllRecordDlgPreference preference;

    ClearRecordDialogDismissListener(ClearAllRecordDlgPreference clearallrecorddlgpreference) {
        preference = clearallrecorddlgpreference;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        preference.dialog.dismiss();
    }
}
