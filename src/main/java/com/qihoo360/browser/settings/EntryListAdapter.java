/*
 * Feeds a ListPreference's entries to its choice dialog as one radio row per entry, reading
 * entries, selectedIndex and the inflater straight from the preference, so notifyDataSetChanged
 * shows the current state.
 */
package com.qihoo360.browser.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

class EntryListAdapter extends BaseAdapter {
    final ListPreference listPreference;

    EntryListAdapter(ListPreference listPreference) {
        this.listPreference = listPreference;
    }

    public int getCount() {
        // With no entries set the list is simply empty.
        return listPreference.entries != null ? listPreference.entries.length : 0;
    }

    public Object getItem(int position) {
        return listPreference.entries != null ? listPreference.entries[position] : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and sets its check state from selectedIndex, so only the
        // selected position is drawn checked.
        View view = listPreference.inflater.inflate(R.layout.pref_entry_radio, null);
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.checkedtext);
        checkedTextView.setChecked(listPreference.selectedIndex == position);
        TextView textView = (TextView) view.findViewById(R.id.txt);
        textView.setText(listPreference.entries[position]);
        return view;
    }
}
