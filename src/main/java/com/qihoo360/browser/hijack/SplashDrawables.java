/*
 * Holds the splash and background drawables that SplashManager.getActiveSplash builds for the
 * splash currently in its time window.
 */
package com.qihoo360.browser.hijack;

import android.graphics.drawable.Drawable;

public class SplashDrawables {
    final SplashManager owner;

    public Drawable splashImage;
    public Drawable backgroundImage;

    public SplashDrawables(SplashManager owner) {
        super();
        this.owner = owner;
        this.splashImage = null;
        this.backgroundImage = null;
    }

}
