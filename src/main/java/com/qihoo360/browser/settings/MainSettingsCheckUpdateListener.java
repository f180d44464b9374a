/*
 * Click handler for a settings-screen button that closes BrowserSettingsMainActivity and then
 * posts message 9002 on the shared MessageBus.
 */
package com.qihoo360.browser.settings;

import android.view.View;

import com.qihoo360.browser.message.MessageBus;

class MainSettingsCheckUpdateListener implements View.OnClickListener {
    final BrowserSettingsMainActivity activity;

    MainSettingsCheckUpdateListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the settings screen before posting message 9002 on the bus.
     */
    public void onClick(View v) {
        this.activity.finish();
        MessageBus.getInstance().post(9002);
    }
}
