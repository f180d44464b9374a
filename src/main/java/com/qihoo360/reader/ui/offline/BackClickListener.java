/*
 * Closes the offline page when its back button is clicked, going through OfflineActivity.finish
 * and its return-to-home handling.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    BackClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
