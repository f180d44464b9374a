/*
 * Dismiss callback for the dialog MultiSelectPreference opens; it only calls dismiss on the dialog
 * it receives and holds the preference that created it.
 */
package com.qihoo360.browser.settings;

import android.content.DialogInterface;

class MultiSelectDismissListener implements DialogInterface.OnDismissListener {
    final MultiSelectPreference preference;

    MultiSelectDismissListener(MultiSelectPreference preference) {
        this.preference = preference;
    }

    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
