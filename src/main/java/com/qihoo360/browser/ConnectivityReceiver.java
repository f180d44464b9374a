/*
 * Receiver that turns each connectivity change into one boolean and passes it to the activity's
 * onNetworkStateChanged.
 */
package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the activity whether the network is available when connectivity changes.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    ConnectivityReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Online only when an active network exists, reports itself available, and the broadcast
        // lacks the no-connectivity extra; a null active network counts as offline.
        activity.onNetworkStateChanged(info != null && info.isAvailable()
                && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
    }
}
