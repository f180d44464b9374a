/*
 * Dialog click handler that deletes all web storage and geolocation permissions, briefly silences
 * the out-of-space warning, empties the settings list and closes the activity.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;

/**
 * Simple listener to clear all of the user data.
 */
class ClearDataListener implements DialogInterface.OnClickListener {

    final WebsiteSettingsActivity activity;

    ClearDataListener(WebsiteSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        WebStorage.getInstance().deleteAllData();
        GeolocationPermissions.getInstance().clearAll();
        // Sets the last warning time to 5 minutes minus 3 seconds ago, so the 5-minute check
        // blocks new warnings for about 3 seconds.
        QuotaManager.suppressWarning();
        activity.settingsAdapter.clear();
        activity.finish();
    }

}
