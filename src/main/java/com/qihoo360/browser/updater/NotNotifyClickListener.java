package com.qihoo360.browser.updater;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Records the offered version so it is not announced again. Silent prompts record nothing; the
 * dialog always closes.
 */
class NotNotifyClickListener implements DialogInterface.OnClickListener {
    final UpdaterIntentReceiver receiver;
    final boolean silent;
    final SharedPreferences preferences;
    final int versionCode;

    NotNotifyClickListener(UpdaterIntentReceiver receiver, boolean silent, SharedPreferences preferences,
            int versionCode) {
        this.receiver = receiver;
        this.silent = silent;
        this.preferences = preferences;
        this.versionCode = versionCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!silent) {
            preferences.edit()
                    .putInt("LATEST_NOT_NOTIFY_VERSION_CODE", versionCode)
                    .commit();
        }
        dialog.dismiss();
    }
}
