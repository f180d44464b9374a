/*
 * A list of categories that is its own item click listener from the constructor on. A tap reports
 * the position to the PanListener first, then stores it as the current index and has the adapter
 * highlight it.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo360.reader.ui.channels.LeftPaneAdapter;

/** The subscribe screen's categories; a tap tells the listener, then marks the category current. */
public class AddReaderLeftPane extends ListView implements AdapterView.OnItemClickListener {
    LeftPaneAdapter adapter;
    PanListener listener;
    int currentIndex = 0;

    public AddReaderLeftPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setLeftPanAdapter(LeftPaneAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setOnLeftItemSelectedListener(PanListener listener) {
        this.listener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
        currentIndex = position;
        // The adapter must have been set through setLeftPanAdapter before any tap, since this call
        // uses the kept reference.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
