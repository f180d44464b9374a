/*
 * One-shot receiver: on its first broadcast it unregisters itself from the activity and clears the
 * activity's reference to it.
 */
package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The guide overlay was skipped: stops listening for it.
 */
class CloseCenterReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    CloseCenterReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(this);
        // Nulling the field shows the activity that this receiver is no longer registered.
        activity.closeCenterReceiver = null;
    }
}
