/*
 * Stops the running offline download through the activity's adapter when the stop button is
 * clicked.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    StopClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.stopDownload();
    }
}
