/*
 * Reacts to a boolean setting change by saving the slide-to-ilike flag through SettingsPrefs and
 * applying that mode to the main settings activity.
 */
package com.qihoo360.browser.settings;

import com.qihoo360.browser.menu.ScreenModeHelper;

class MainSettingsCheckListener implements BooleanSettingListener {
    final BrowserSettingsMainActivity activity;

    MainSettingsCheckListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onBooleanChanged(boolean value) {
        SettingsPrefs.setSlideToIlike(value);
        ScreenModeHelper.setILikeMode(value, activity);
    }
}
