/*
 * Positive-button handler of the reset-to-defaults dialog. It resets BrowserSettings, turns off
 * the fast-page and voice-key options in memory and in storage, broadcasts the resulting night and
 * image modes, refreshes SettingsPrefs' cached flags and resets the reader switcher. It then
 * closes the dialog, posts message 2001, shows a toast and finishes the settings activity.
 */
package com.qihoo360.browser.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.menu.ScreenModeHelper;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.FastPageButton;
import com.qihoo360.reader.ui.BrowserSwitcher;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final ResetDefaultPreference preference;
    final Context context;

    ResetConfirmListener(ResetDefaultPreference preference, Context context) {
        this.preference = preference;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        BrowserSettings.getInstance().resetDefaults(context);
        preference.setEnabled(true);
        // Static flags and saved settings are both set to false, so the in-memory state and
        // storage match.
        FastPageButton.isFastPageEnabled = false;
        FastPageButton.isVoiceKeyEnabled = false;
        FastPageButton.saveSetting(preference.getContext(), "fast_page_btn", false);
        FastPageButton.saveSetting(preference.getContext(), "fast_page_voice_key", false);

        String action = "broadcast_switch_the_day_and_night_mode";
        Intent intent = new Intent(action);
        // The mode is read after resetDefaults, so the broadcast carries the value as it stands
        // after the reset.
        intent.putExtra("mode", BrowserSettings.getInstance().isNightMode());
        intent.putExtra("from", "browser");
        context.sendBroadcast(intent);
        action = "broadcast_switch_whether_the_image_mode";
        intent = new Intent(action);
        intent.putExtra("mode", SettingsPrefs.isLoadImages());
        intent.putExtra("from", "browser");
        context.sendBroadcast(intent);
        // Refreshes the static copies in SettingsPrefs from storage after the reset, then applies
        // the reloaded slide-to-ilike flag.
        SettingsPrefs.loadFreeScroll(context);
        SettingsPrefs.loadSlideToIlike(context);
        ScreenModeHelper.setILikeMode(SettingsPrefs.isSlideToIlikeEnabled(), context);
        BrowserSwitcher.getInstance().reset();
        dialog.dismiss();
        MessageBus.getInstance().post(2001);

        BrowserUtils.showToast(R.string.reset_comfirm, preference.context);
        // preference.activity must have been set through setActivity, or this call throws.
        preference.activity.finish();
    }
}
