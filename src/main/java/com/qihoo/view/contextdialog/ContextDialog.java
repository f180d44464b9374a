/*
 * Collects menu entries with addItem and shows them in a ListView built in onCreate. Entries live
 * in two parallel lists: items holds each text id and icon id, and data holds the caller's object,
 * so one position indexes both. onItemClick passes the text id, not the position, to the listener.
 */
package com.qihoo.view.contextdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The long-press menu: a dialog listing items, each a text and an icon. A tap hands the item's
 * text id and data to the listener; the dialog closes unless the listener calls the choice invalid.
 */
public class ContextDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Each element is {textId, iconId}; position i here matches position i in data.
     */
    private final ArrayList<int[]> items = new ArrayList<int[]>();
    private final ArrayList<Object> data = new ArrayList<Object>();
    private ContextDialogItemListener listener;

    public ContextDialog(Context context) {
        super(context);
    }

    public void addItem(int textId, int iconId, Object itemData) {
        items.add(new int[]{textId, iconId});
        data.add(itemData);
    }

    public void setItemListener(ContextDialogItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<int[]>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // setText(int) replaces the text the superclass set from the array element with
                // the string resource; the icon goes on the left side.
                view.setText(items.get(position)[0]);
                view.setCompoundDrawablesWithIntrinsicBounds(items.get(position)[1], 0, 0, 0);
                return view;
            }
        });
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener every tap closes the dialog; otherwise it stays open when
        // onItemSelected returns false.
        if (listener == null || listener.onItemSelected(items.get(position)[0], data.get(position))) {
            dismiss();
        }
    }
}
