/*
 * One-shot receiver for the login result. It opens the left pane only when the LOGIN_SUCCESS extra
 * is true, and it unregisters itself after every broadcast, whatever the result.
 */
package com.qihoo360.browser.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {

    final MenuAndTitleView menuView;

    LoginReceiver(MenuAndTitleView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean result = intent.getBooleanExtra("LOGIN_SUCCESS", false);
        if (result) {
            menuView.activity.showLeftPane();
        }

        menuView.activity.unregisterReceiver(this);
    }
}
