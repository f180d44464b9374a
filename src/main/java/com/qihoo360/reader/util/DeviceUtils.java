/*
 * Reads and changes device-level settings: system screen brightness, the window brightness used
 * for night mode, the Wi-Fi MAC address and telephony device id, the default display size, and a
 * media-mounted broadcast for external storage. Each method is static and stands on its own;
 * setScreenBrightness is the only one that combines others, using DeviceModel and the brightness
 * kept in AppPrefs.
 */
package com.qihoo360.reader.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ReaderApplication;

@SuppressWarnings("deprecation")
public class DeviceUtils {

    /**
     * Returns 0 when the setting does not exist, which setScreenBrightness treats as "use the
     * saved value".
     */
    public static int getScreenBrightness(ContentResolver resolver) {
        int val = 0;
        try {
            val = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return val;
    }

    /**
     * Returns null when Wi-Fi information cannot be read; the failure is only logged.
     */
    public static String getMacAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            LogUtils.error(DeviceUtils.class, LogUtils.getStackTraceString(e));
        }
        return macAddress;
    }

    /**
     * Announces external storage as mounted so media scanners re-read it.
     */
    public static void notifyMediaMounted() {
        Context context = ReaderApplication.getInstance();
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                + Environment.getExternalStorageDirectory()));
        context.sendBroadcast(mounted);
    }

    /**
     * Night mode saves the current brightness first and then dims the window; the M9 model gets
     * 0.8 instead of 0.2.
     */
    public static void setScreenBrightness(Activity act, boolean isNightMode) {
        Window window = act.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (isNightMode) {
            AppPrefs.saveBrightness(act);
            if (DeviceModel.isM9Device()) {
                layoutParams.screenBrightness = 0.8F;
            } else {
                layoutParams.screenBrightness = 0.2F;
            }
        } else {
            // System brightness runs 0 to 255 while the window value runs 0 to 1, so 128 becomes
            // about 0.502.
            float sysBrightness = DeviceUtils.getScreenBrightness(act.getContentResolver()) / 255.0F;
            layoutParams.screenBrightness = sysBrightness;
            // A system value of 0, including a missing setting, falls back to the brightness saved
            // before night mode.
            if (sysBrightness == 0.0f)
                layoutParams.screenBrightness = AppPrefs.getBrightness();
        }
        window.setAttributes(layoutParams);
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * The point stays at (0, 0) if either the window manager or its default display is
     * unavailable.
     */
    public static Point getScreenSize(Context context){
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                point.set(display.getWidth(), display.getHeight());
            }
        }
        return point;
    }
}
