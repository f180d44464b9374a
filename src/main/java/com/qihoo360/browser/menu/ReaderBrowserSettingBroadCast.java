/*
 * Keeps browser and reader settings in step for four mode switches named by the intent action,
 * each carrying a boolean mode extra that defaults to false. An intent without a from extra
 * updates the browser side, by writing default shared preferences, sending a relay broadcast or
 * posting a MessageBus message. One with from set updates the reader's AppPrefs instead. The ilike
 * switch has only the browser branch, so it does nothing when from is set.
 */
package com.qihoo360.browser.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.reader.AppPrefs;

public class ReaderBrowserSettingBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean mode = intent.getBooleanExtra("mode", false);
        String action = intent.getAction();

        if (action.equals("broadcast_switch_the_day_and_night_mode")) {
            if (intent.getStringExtra("from") == null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("enable_night_mode", mode);
                edit.commit();
                // Relays the new mode to browser listeners after the preference is stored.
                Intent relay = new Intent("broadcast_browser_night_mode");
                relay.putExtra("mode", mode);
                context.sendBroadcast(relay);
            } else {
                AppPrefs.setNightMode(context, mode);
            }
        } else if (action.equals("broadcast_switch_whether_the_image_mode")) {
            if (intent.getStringExtra("from") == null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = prefs.edit();
                // The extra is inverted: mode true means images are off, so load_images is stored
                // as false.
                edit.putBoolean("load_images", !mode);
                edit.commit();
                MessageBus.getInstance().sendMessage(6002);
            } else {
                // The reader side gets the same inversion, so mode true turns no-image mode off.
                AppPrefs.setNoImageMode(context, !mode);
            }
           
        } else if (action.equals("broadcast_switch_full_screen_mode")) {
            if (intent.getStringExtra("from") == null) {
                Intent relay = new Intent("broadcast_browser_fullscreen_mode");
                relay.putExtra("mode", mode);
                context.sendBroadcast(relay);
            } else {                
                AppPrefs.setFullScreen(mode, false);
            }
        } else if (action.equals("broadcast_switch_ilike_mode")) {
            if (intent.getStringExtra("from") == null) {
                // The preference is saved before the relay broadcast goes out.
                SettingsPrefs.setSlideToIlike(mode);
                Intent relay = new Intent("broadcast_slide_to_ilike_enabled");
                relay.putExtra("mode", mode);
                context.sendBroadcast(relay);
            }
        }
    }
}
