/*
 * Turns FLAG_FULLSCREEN on or off for its activity's window from a broadcast's boolean "mode"
 * extra, so other code can hide or show the status bar of a screen without holding it.
 */
package com.qihoo360.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

/** Shows or hides the status bar of its screen per the "mode" extra. */
class FullscreenReceiver extends BroadcastReceiver {
    final ActivityBase activity;

    FullscreenReceiver(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "mode" extra reads as false, so such a broadcast clears the flag and shows the
        // status bar.
        if (intent.getBooleanExtra("mode", false)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
