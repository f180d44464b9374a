/*
 * On a string setting change, reads the server address back from SettingsPrefs instead of using
 * the passed value, so the preference must already be stored.
 */
package com.qihoo360.browser.settings;

import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;

class DebugServerListener implements StringSettingListener {

    final BrowserDebugSettingActivity activity;

    DebugServerListener(BrowserDebugSettingActivity activity) {
        this.activity = activity;
    }

    public void onStringChanged(String value) {
        ProxyConfig.setServerAddr(SettingsPrefs.getServerAddr());
     }
}
