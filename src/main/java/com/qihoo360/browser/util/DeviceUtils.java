package com.qihoo360.browser.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What the device's screen and platform version allow.
 */
public class DeviceUtils {
    private static int screenSize() {
        return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isLargeScreen() {
        return screenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen() {
        return screenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** Before Honeycomb: no built-in text selection or zoom-control settings. */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsSelection() {
        return !isLegacyDevice();
    }

    /** WebViews before Eclair have no pinch zoom. */
    public static boolean isPlainZoomDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static boolean supportsFileUrlAccessSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** The phone whose splash image the operation configuration names "m9". */
    public static boolean isM9Device() {
        return "M9".equalsIgnoreCase(Build.MODEL);
    }

    /** Another device with that phone's 640x960 screen. */
    public static boolean isM9LikeDevice() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) == 640 && Math.max(dm.widthPixels, dm.heightPixels) == 960;
    }
}
