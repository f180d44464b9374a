/*
 * Handles the add-all button by starting a subscription to every channel in the activity's
 * adapter, then showing the add-all dialog.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;

class AddAllClickListener implements View.OnClickListener {

    final SubscribedActivity activity;

    AddAllClickListener(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adapter.subscribeAll();
        activity.showAddAllDialog();
    }

}
