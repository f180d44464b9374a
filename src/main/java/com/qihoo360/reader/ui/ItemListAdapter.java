/*
 * Serves the host's items list to a list widget, showing each item's toString in the title view of
 * an inflated row. The host's list is read on every call, so changes show on the next refresh, and
 * a null list counts as empty.
 */
package com.qihoo360.reader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

class ItemListAdapter extends BaseAdapter {

    ItemListAdapter(ItemHost host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return (host.items != null) ? host.items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // With a null list getCount is 0, so the fallback Integer is only returned to direct
        // callers.
        return (host.items != null) ? host.items.get(index) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup group) {
        // A recycled row is reused as is; a new row is inflated only when none is passed in,
        // without a parent.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(host.context);
            convertView = inflater.inflate(Layout.rd_common_custom_dialog_item, null);
        }

        TextView text = (TextView) convertView.findViewById(ResourceIds.title);
        text.setText(getItem(index).toString());

        return convertView;
    }

    final ItemHost host;

}
