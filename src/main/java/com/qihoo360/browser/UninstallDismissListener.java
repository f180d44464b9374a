package com.qihoo360.browser;

import android.content.DialogInterface;

import com.qihoo360.browser.util.GuidePrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The old-version uninstall prompt was closed: records when, so it comes back a week later.
 */
class UninstallDismissListener implements DialogInterface.OnDismissListener {
    final BrowserActivity activity;

    UninstallDismissListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        GuidePrefs.setUninstallOldVersion(activity,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }
}
