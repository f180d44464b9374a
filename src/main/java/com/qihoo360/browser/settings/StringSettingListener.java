/*
 * Callback for a setting whose new value is a string, such as a list choice.
 */
package com.qihoo360.browser.settings;

public interface StringSettingListener {
    public void onStringChanged(String value);
}
