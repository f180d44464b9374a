/*
 * Supplies one radio row per entry of the owning ReaderListPreference, checked when its position
 * equals selectedIndex. The count is 0 while entries is null. Owner fields are read on every call,
 * so notifyDataSetChanged after changing selectedIndex moves the check mark.
 */
package com.qihoo360.reader.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

class ListPreferenceAdapter extends BaseAdapter {

    final ReaderListPreference owner;

    ListPreferenceAdapter(ReaderListPreference readerListPreference) {
        owner = readerListPreference;
    }

    @Override
    public int getCount() {
        return owner.entries != null ? owner.entries.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return owner.entries != null ? owner.entries[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. With a null parent,
        // the row's root layout parameters are not applied.
        View view = owner.inflater.inflate(Layout.rd_pref_entry_radio, null);
        ((CheckedTextView) view.findViewById(ResourceIds.checkedtext))
                .setChecked(owner.selectedIndex == position);
        ((TextView) view.findViewById(ResourceIds.txt))
                .setText(owner.entries[position]);
        return view;
    }

}
