/*
 * Passes each new string setting value to the BrowserSettings singleton as the search engine,
 * without writing SettingsPrefs here.
 */
package com.qihoo360.browser.settings;

import com.qihoo360.browser.BrowserSettings;

class MainSearchEngineListener implements StringSettingListener {
    final BrowserSettingsMainActivity activity;

    MainSearchEngineListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onStringChanged(String value) {
        BrowserSettings.getInstance().setSearchEngine(value);
    }
}
