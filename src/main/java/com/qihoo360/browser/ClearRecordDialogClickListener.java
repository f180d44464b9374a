/*
 * Forwards clicks from the clear-records dialog to its ClearAllRecordDlgPreference, marking it
 * confirmed on the positive button, and then dismisses the dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class ClearRecordDialogClickListener implements DialogInterface.OnClickListener {
    final ClearAllRecordDlgPreference preference;

    ClearRecordDialogClickListener(ClearAllRecordDlgPreference clearallrecorddlgpreference) {
        preference = clearallrecorddlgpreference;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Confirmation is set before onClick so the preference sees it.
        if(i == DialogInterface.BUTTON_POSITIVE)
            preference.setConfirmed(true);
        // Null is passed as the dialog, so the preference's onClick must not depend on that
        // argument.
        preference.onClick(null, i);
        dialoginterface.dismiss();
    }
}
