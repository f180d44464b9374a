package com.qihoo360.browser.view;

import android.content.Context;
import android.os.Environment;

import com.qihoo.padbrowser7.R;

/**
 * The Class ViewConfig.
 */
public class ViewConfig {

    /** The Constant avatarDir. */
    public static final String avatarDir = getExternalDir() + "/qihoo_browser/avatar";

    /**
     * Gets the external dir.
     *
     * @return the external dir
     */
    public static String getExternalDir() {
        // An empty string is returned if the lookup throws; avatarDir then begins directly with
        // "/qihoo_browser/avatar".
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
        }

        return path;
    }

    /** The dialog width. */
    public static int dialogWidth = 50;

    /** The density applied. */
    private static boolean densityApplied = false;

    /** The enabled. */
    public static boolean enabled = false;

    /** The max scroll distance. */
    public static double maxScrollDistance = 100f;

    /** The max swipe offset. */
    public static double maxSwipeOffset = 70f;

    /** The min scroll step. */
    public static double minScrollStep = 10f;

    /** The min swipe offset. */
    public static double minSwipeOffset = 25f;

    /** The tan angle high. */
    public static final double tanAngleHigh;

    /** The tan angle low. */
    public static final double tanAngleLow;
    /**
     * Apply density.
     *
     * @param context the context
     */
    public static final void applyDensity(Context context) {
        // Guarded so scaling happens once per process; a second call would multiply again. Density
        // 2.0 turns maxSwipeOffset 70 into 140.
        if (!densityApplied) {
            densityApplied = true;

            context.getString(R.string.application_build);
            final float density = context.getResources().getDisplayMetrics().density;

            maxSwipeOffset *= density;
            minSwipeOffset *= density;
            // dialogWidth is an int, so the compound assignment truncates: 50 × 1.33 = 66.5
            // becomes 66.
            dialogWidth *= density;
            maxScrollDistance *= density;
            minScrollStep *= density;
        }
    }

    static {
        // tan 40° ≈ 0.84 and tan 70° ≈ 2.75; tanAngleLow is compared with |distanceY/distanceX|
        // during fake scrolling.
        tanAngleLow = Math.tan(Math.toRadians(40f));
        tanAngleHigh = Math.tan(Math.toRadians(70f));
    }

}
