/*
 * Reacts to a boolean setting change by saving the slide-to-ilike flag through SettingsPrefs and
 * applying that mode to the advanced-settings activity it holds.
 */
package com.qihoo360.browser.settings;

import com.qihoo360.browser.menu.ScreenModeHelper;

class AdvanceSettingsCheckListener implements BooleanSettingListener {
    final BrowserAdvanceSettingsActivity activity;

    AdvanceSettingsCheckListener(BrowserAdvanceSettingsActivity activity) {
        this.activity = activity;
    }

    public void onBooleanChanged(boolean value) {
        SettingsPrefs.setSlideToIlike(value);
        ScreenModeHelper.setILikeMode(value, activity);
    }
}
