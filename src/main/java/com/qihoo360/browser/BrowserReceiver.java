/*
 * Refreshes the activity's web navigation on any broadcast it receives, without looking at the
 * intent.
 */
package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BrowserReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    BrowserReceiver(final BrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        activity.navigationContainer.refreshWebNavigation();
    }

}
