/*
 * A long press on a grid item makes the activity's grid draggable and returns true, consuming the
 * event so no item click follows it.
 */
package com.qihoo360.reader;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ReaderMainPageActivity activity;

    ItemLongClickListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gridView.setDraggable(true);

        return true;
    }
}
