/*
 * Copies the slide-to-like switch from a broadcast into SettingsPrefs; the activity reference is
 * kept but not used.
 */
package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.browser.settings.SettingsPrefs;

/**
 * Slide-to-like switched: keeps the browser's setting in step.
 */
class SlideToIlikeReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    SlideToIlikeReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the "mode" extra turns the setting on, since the default is true.
        SettingsPrefs.setSlideToIlike(intent.getBooleanExtra("mode", true));
    }
}
