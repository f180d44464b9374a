/*
 * Handles a tap on a row in the choice dialog. It marks that row selected, redraws the list, and,
 * only when a key is set, saves the matching value and shows its label as the summary. Then it
 * closes the dialog. values and entries are read at the same position, so both must be at least as
 * long as the list.
 */
package com.qihoo360.reader.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.AppPrefs;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ReaderListPreference preference;

    final Dialog dialog;

    ListItemClickListener(ReaderListPreference readerListPreference, Dialog d) {
        preference = readerListPreference;
        dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        preference.selectedIndex = position;
        preference.adapter.notifyDataSetChanged();
        if (preference.key != null) {
            AppPrefs.putString(preference.key,
                    preference.values[position]);
            preference.setSummary(preference.entries[position]);
        }
        dialog.dismiss();
    }
}
