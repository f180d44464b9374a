/*
 * Starts downloading the selected channels through the activity's adapter when the download button
 * is clicked.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    DownloadClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.startDownload();
    }
}
