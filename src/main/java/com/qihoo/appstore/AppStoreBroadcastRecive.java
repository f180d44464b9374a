/*
 * Forwards package-install, package-removal and boot broadcasts to one BaseActivity through its
 * dispatchPackageChange, as a package name plus a change code. register builds the filter, stores
 * the activity and registers with it. unregister clears that reference and unregisters, so
 * forwarding happens only between the two calls.
 */
package com.qihoo.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo.appstore.activities.BaseActivity;
import com.qihoo.appstore.core.DebugLog;

public class AppStoreBroadcastRecive extends BroadcastReceiver {

    private IntentFilter intentFilter;
    private BaseActivity boundActivity = null;

    public void register(BaseActivity fromActivity) {
        intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
        boundActivity = fromActivity;
        boundActivity.registerReceiver(this, intentFilter);
    }

    public void unregister(BaseActivity fromActivity) {
        boundActivity = null;
        fromActivity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 0: unchanged, 2: installed, 3: removed
        int change = 0;
        String action = intent.getAction();
        // strip the leading "package:" scheme
        String pckName = intent.getDataString().substring(8);
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            DebugLog.debug("cj", "Receiver onBoot");
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            change = 2;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            change = 3;
        }
        // A boot broadcast, or any action not matched above, reaches here with change still 0.
        boundActivity.dispatchPackageChange(pckName, change);
    }

}
