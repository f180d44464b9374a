/*
 * Click handler that opens BrowserAboutSettingActivity from the main settings activity with an
 * explicit intent, without finishing the settings activity.
 */
package com.qihoo360.browser.settings;

import android.content.Intent;
import android.view.View;

class MainSettingsAboutListener implements View.OnClickListener {
    final BrowserSettingsMainActivity activity;

    MainSettingsAboutListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, BrowserAboutSettingActivity.class);
        this.activity.startActivity(intent);
    }
}
