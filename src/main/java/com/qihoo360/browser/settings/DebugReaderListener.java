/*
 * Passes each new string setting value, unchanged, to the shared BrowserSwitcher instance through
 * its updateSetting method.
 */
package com.qihoo360.browser.settings;

import com.qihoo360.reader.ui.BrowserSwitcher;

class DebugReaderListener implements StringSettingListener {

    final BrowserDebugSettingActivity activity;

    DebugReaderListener(BrowserDebugSettingActivity activity) {
        this.activity = activity;
    }

    public void onStringChanged(String value) {
        BrowserSwitcher.getInstance().updateSetting(value);
     }
}
