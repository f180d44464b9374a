/*
 * Hands out one shared Rect and one shared DisplayMetrics, resetting the listed fields to zero on
 * each call instead of allocating new objects. Every caller gets the same object, so a later call
 * wipes values that an earlier caller wrote into it.
 */
package com.qihoo360.browser.util;

import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private static final Rect sharedRect = new Rect();
    private static final DisplayMetrics sharedMetrics = new DisplayMetrics();

    public static final Rect getZeroRect() {
        sharedRect.bottom = 0;
        sharedRect.left = 0;
        sharedRect.right = 0;
        sharedRect.top = 0;
        return sharedRect;
    }

    public static final DisplayMetrics getZeroMetrics() {
        sharedMetrics.density = 0;
        sharedMetrics.densityDpi = 0;
        sharedMetrics.heightPixels = 0;
        sharedMetrics.scaledDensity = 0;
        sharedMetrics.widthPixels = 0;
        sharedMetrics.xdpi = 0;
        sharedMetrics.ydpi = 0;
        return sharedMetrics;
    }
}
