/*
 * Callback for a setting whose new value is a boolean.
 */
package com.qihoo360.browser.settings;

public interface BooleanSettingListener {
    public void onBooleanChanged(boolean value);
}
