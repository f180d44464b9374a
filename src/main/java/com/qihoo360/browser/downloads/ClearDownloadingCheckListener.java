/*
 * Saves each check change at once to the given preferences under
 * download_pref_clear_downloading_checked, so the choice outlives the dialog.
 */
package com.qihoo360.browser.downloads;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Keeps the clear-all dialog's "unfinished downloads" choice in "download_pref".
 */
class ClearDownloadingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BrowserDownloadPage page;
    final SharedPreferences prefs;

    ClearDownloadingCheckListener(BrowserDownloadPage page, SharedPreferences prefs) {
        this.page = page;
        this.prefs = prefs;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit stores the value before returning and runs on the calling thread.
        prefs.edit().putBoolean("download_pref_clear_downloading_checked", isChecked).commit();
    }
}
