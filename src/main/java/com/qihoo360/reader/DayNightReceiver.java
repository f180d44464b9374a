/*
 * Any broadcast delivered here re-themes the owning activity and then refreshes its menu.
 */
package com.qihoo360.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DayNightReceiver extends BroadcastReceiver {
    final ReaderMainPageActivity activity;

    DayNightReceiver(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.applyDayNightTheme();
        // The refresh runs after applyDayNightTheme, so it works against the theme just applied.
        activity.menuContainer.refresh();
    }
}
