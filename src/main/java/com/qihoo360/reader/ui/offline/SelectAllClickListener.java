/*
 * Flips between selecting and deselecting every channel, using the activity's content resolver. If
 * any channel is unselected the button selects all; otherwise it deselects all.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    SelectAllClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.adapter.isAllSelected()) {
            activity.adapter.selectAll(activity.getContentResolver());
        } else {
            activity.adapter.deselectAll(activity.getContentResolver());
        }
    }
}
