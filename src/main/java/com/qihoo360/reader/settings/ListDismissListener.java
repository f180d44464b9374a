/*
 * Forwards a dialog dismissal to the ReaderListPreference's dismissListener. It reads the field at
 * dismiss time, so a listener set after the dialog opened still gets called, and nothing happens
 * when none is set.
 */
package com.qihoo360.reader.settings;

import android.content.DialogInterface;

class ListDismissListener implements DialogInterface.OnDismissListener {

    final ReaderListPreference preference;

    ListDismissListener(ReaderListPreference readerListPreference) {
        preference = readerListPreference;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (preference.dismissListener != null) {
            preference.dismissListener.onListPreferenceDismissed();
        }
    }
}
