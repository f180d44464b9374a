/*
 * Dialog button handler built with the offered version code and the forced flag. On press it
 * writes LATEST_NOT_NOTIFY_VERSION_CODE into the preferences passed in, using a synchronous
 * commit.
 */
package com.qihoo360.browser.updater;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Records the offered version so it is not announced again. Forced updates record nothing; the
 * dialog always closes.
 */
class NotNotifyClickListener implements DialogInterface.OnClickListener {
    final UpdaterIntentReceiver receiver;
    final boolean forceUpdate;
    final SharedPreferences preferences;
    final int versionCode;

    NotNotifyClickListener(UpdaterIntentReceiver receiver, boolean forceUpdate, SharedPreferences preferences,
            int versionCode) {
        this.receiver = receiver;
        this.forceUpdate = forceUpdate;
        this.preferences = preferences;
        this.versionCode = versionCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A forced update leaves the stored value as it was, so an earlier skipped version code
        // survives.
        if (!forceUpdate) {
            preferences.edit()
                    .putInt("LATEST_NOT_NOTIFY_VERSION_CODE", versionCode)
                    .commit();
        }
        dialog.dismiss();
    }
}
