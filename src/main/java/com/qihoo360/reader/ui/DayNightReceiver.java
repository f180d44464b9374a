package com.qihoo360.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reapplies the theme of its screen when the day/night mode switches. */
class DayNightReceiver extends BroadcastReceiver {
    final ActivityBase activity;

    DayNightReceiver(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onThemeChanged();
    }
}
