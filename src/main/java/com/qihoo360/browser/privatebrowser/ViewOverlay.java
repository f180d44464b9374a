/*
 * Overlay hooks for a view that do nothing; onPointerDown returns false, so by default an overlay
 * never consumes a pointer press.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ViewOverlay {

    public void onPointerMoved(float x, float y) {
    }

    public void onBitmapUpdated(Bitmap b) {
    }

    public void onDrawOverlay(Canvas canvas) {
    }

    public boolean onPointerDown(float x, float y) {
        return false;
    }

}
