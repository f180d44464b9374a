/*
 * Handles a tap in a ListPreference's choice dialog: records the index, redraws the radio rows,
 * saves and shows the choice when a key is set, then closes the dialog.
 */
package com.qihoo360.browser.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class EntryItemClickListener implements AdapterView.OnItemClickListener {
    final ListPreference preference;
    final Dialog dialog;

    EntryItemClickListener(ListPreference preference, Dialog dialog) {
        this.preference = preference;
        this.dialog = dialog;
    }

    @SuppressWarnings("rawtypes")
    public void onItemClick(AdapterView adapter, View v, int position, long id) {
        preference.selectedIndex = position;
        preference.adapter.notifyDataSetChanged();
        if (preference.key != null) {
            // values and entries must both hold at least position + 1 items, since the same index
            // reads both arrays.
            SettingsPrefs.saveString(preference.key, preference.values[position]);
            preference.setSummary(preference.entries[position]);
        }
        // The dismiss listener is attached before dismiss, so EntryDismissListener receives this
        // position when the dialog closes.
        dialog.setOnDismissListener(new EntryDismissListener(this, position));
        dialog.dismiss();
    }
}
