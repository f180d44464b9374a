/*
 * Reload button handler that records one refresh event in the stats manager and starts a refresh
 * of the list view.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

class ReloadClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    ReloadClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        StatsManager.getInstance().add(StatCodes.refreshKey, 1);
        activity.listView.refresh();
    }
}
