/*
 * Finishes the activity it was built with whenever a broadcast it is registered for arrives.
 */
package com.qihoo360.reader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes its screen on reader_broadcast_existing_all_activities. */
class CloseAllReceiver extends BroadcastReceiver {
    final Activity activity;

    CloseAllReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; only the registration filter decides which broadcasts close the
        // screen.
        activity.finish();
    }
}
