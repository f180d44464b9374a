/*
 * Static helpers that save browser display settings and announce them to other components. Night
 * mode, image loading, full screen and the ilike mode each store their flag and then, when a
 * context is given, send a broadcast carrying "mode" and "from" = "browser". setWindowBrightness
 * and applyNightMode change the live window instead. applyNightMode sets the night brightness
 * first, then pushes night state into each tab's web frame and finally the activity's
 * half-transparent wrapper. No state is kept between calls.
 */
package com.qihoo360.browser.menu;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserTab;
import com.qihoo360.browser.TabList;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.DeviceUtils;

public class ScreenModeHelper {

	public static int getScreenBrightness(ContentResolver resolver) {
		int value = 0;
		try {
			Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
			// The system value is on Android's 0–255 scale.
			value = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {
			// value stays 0 when the setting is missing
		}
		return value;
	}
	
	public static void setWindowBrightness(Activity activity, boolean enable) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (enable) {
			// Night brightness depends on screen size: 0.8 on large screens, 0.01 on small
			// screens, and 0.2 otherwise.
			if (DeviceUtils.isLargeScreen()) {
				lp.screenBrightness = 0.8f;
			} else if (DeviceUtils.isSmallScreen()) {
				lp.screenBrightness = 0.01f;
			} else {
				lp.screenBrightness = 0.2f;
			}
		} else {
			// Converts the system level to the window's 0–1 fraction, e.g. 128 / 255 ≈ 0.502.
			lp.screenBrightness = getScreenBrightness(activity.getContentResolver()) / 255.0f;
			// A zero here covers both a missing setting and a system brightness of 0. It falls
			// back to the "brightness" float saved in StatePreference, or full brightness 1.0 if
			// none is stored.
			if (lp.screenBrightness == 0.0f) {
				lp.screenBrightness = activity.getSharedPreferences("StatePreference", Context.MODE_PRIVATE).getFloat("brightness", 1.0f);
			}
		}
		window.setAttributes(lp);
	}

	public static void setNightModeEnabled(boolean modeOn, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("enable_night_mode", modeOn);
		// commit writes the flag synchronously, so the value is stored before the broadcast goes
		// out.
		ed.commit();
		if (context != null) {
			Intent intent = new Intent("broadcast_switch_the_day_and_night_mode");
			intent.putExtra("mode", modeOn);
			intent.putExtra("from", "browser");
			context.sendBroadcast(intent);
		}
	}

	public static void applyNightMode(boolean isNight, BrowserActivity browserActivity) {
        TabList tabList = browserActivity.getTabList();
		setWindowBrightness(browserActivity, isNight);
		// Each tab is handled in its own try block, so an exception from one web frame is printed
		// and the remaining tabs are still updated.
		for (int i = 0; i < tabList.getTabCount(); ++i) {
            try {
                BrowserTab tab = tabList.getTab(i);
                if (tab != null && tab.getWebFrame() != null) {
                    tab.getWebFrame().setErrorBackground(isNight);
                    tab.getWebFrame().setNightMode(isNight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		browserActivity.setHalfTransparentWrapper(isNight);
	}

	public static void setImageLoadMode(boolean modeOn, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("load_images", modeOn);
		ed.commit();
		if (context != null) {
			Intent intent = new Intent("broadcast_switch_whether_the_image_mode");
			intent.putExtra("mode", modeOn);
			intent.putExtra("from", "browser");
			context.sendBroadcast(intent);
		}
	}

    public static void setFullScreenMode(boolean mode, Context context) {
        // Unlike night and image modes, the full-screen flag is stored through SettingsPrefs
        // rather than the default shared preferences.
        SettingsPrefs.saveFullScreenState(mode);
        if (context != null) {
            Intent intent = new Intent("broadcast_switch_full_screen_mode");
            intent.putExtra("mode", mode);
            intent.putExtra("from", "browser");
            context.sendBroadcast(intent);
        }
    }

    /** Shows an activity's window full screen, or with the status bar. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setILikeMode(boolean mode, Context context) {
        SettingsPrefs.setSlideToIlike(mode);
        if (context != null) {
            Intent intentLike = new Intent("broadcast_switch_ilike_mode");
            intentLike.putExtra("mode", mode);
            intentLike.putExtra("from", "browser");
            context.sendBroadcast(intentLike);

            // Two broadcasts are sent for the ilike mode; this second one carries the mode but no
            // "from" extra.
            intentLike = new Intent("broadcast_slide_to_ilike_enabled");
            intentLike.putExtra("mode", mode);
            context.sendBroadcast(intentLike);
        }
    }
}
