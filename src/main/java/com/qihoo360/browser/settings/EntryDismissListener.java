/*
 * After a ListPreference's choice dialog closes, reports the stored value at the tapped position
 * to that preference's string listener.
 */
package com.qihoo360.browser.settings;

import android.content.DialogInterface;

class EntryDismissListener implements DialogInterface.OnDismissListener {
    final EntryItemClickListener parent;
    final int position;

    EntryDismissListener(EntryItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onDismiss(DialogInterface dialog) {
        // With no listener set, closing the dialog reports nothing.
        if (parent.preference.dismissListener != null) {
            parent.preference.dismissListener.onStringChanged(parent.preference.values[position]);
        }
    }
}
