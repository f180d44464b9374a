package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.browser.menu.ScreenModeHelper;

/**
 * Night mode switched elsewhere (the reader's settings): applies it to the window and tabs.
 */
class NightModeReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    NightModeReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenModeHelper.applyNightMode(intent.getBooleanExtra("mode", false), activity);
    }
}
