package com.qihoo360.reader.image;

import android.content.Context;

/**
 * The largest image sizes asked of the server, from the screen's width.
 */
public class ImageModeController {

    public static int sMaxImageHeight = 800;

    /** The quality asked of the server for images shown full size. */
    public static final int HIGH_QUALITY = 100;

    private static ImageModeController instance;

    private final int screenWidth;

    private ImageModeController(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static synchronized ImageModeController getInstance(Context context) {
        if (instance == null)
            instance = new ImageModeController(context.getApplicationContext());
        return instance;
    }

    private boolean modeEnabled = false;

    /** Whether images follow the image mode of the browser's settings. */
    public void setModeEnabled(boolean enabled) {
        modeEnabled = enabled;
    }

    public int getImageWidth() {
        return screenWidth;
    }

    /** Tall images are shown at half the width. */
    public int getTallImageWidth() {
        return screenWidth / 2;
    }
}
