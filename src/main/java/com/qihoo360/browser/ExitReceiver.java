package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the browser when the first-run statement is left with BACK (exitBrowser broadcast).
 */
class ExitReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    ExitReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
