/*
 * Copies a boolean setting change into SettingsPrefs' in-memory free-scroll flag; the value is not
 * written to shared preferences here.
 */
package com.qihoo360.browser.settings;

class MainSettingsToggleListener implements BooleanSettingListener {
    final BrowserSettingsMainActivity activity;

    MainSettingsToggleListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }
    public void onBooleanChanged(boolean value) {
        SettingsPrefs.setFreeScroll(value);
    }
}
