/*
 * Reacts to OfflineChecker's show and hide callbacks for OfflineActivity, and each callback
 * refreshes the buttons. onShow disables the list items; onHide re-enables them and clears the
 * offline flag if it is set.
 */
package com.qihoo360.reader.ui.offline;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.listener.StatusListener;

class OfflineStateListener implements StatusListener {
    final OfflineActivity activity;

    OfflineStateListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.updateButtons();
        activity.updateSelectAllEnabled();

        activity.adapter.setItemsEnabled(false);
    }

    @Override
    public void onHide() {
        activity.updateButtons();
        activity.updateSelectAllEnabled();

        activity.adapter.setItemsEnabled(true);

        if (AppPrefs.isOfflineFlagSet()) {
            AppPrefs.setOfflineFlag(false);
        }
    }
}
