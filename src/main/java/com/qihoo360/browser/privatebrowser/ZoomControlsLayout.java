/*
 * A FrameLayout whose show and hide start a 500 ms alpha animation on the whole frame and set its
 * final visibility at once. Focus is taken from the inner ZoomControls, which must be assigned
 * before hasFocus or setZoomVisible is called.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

/**
 * Frame around ZoomControls that fades in and out.
 */
class ZoomControlsLayout extends FrameLayout {
    ZoomControls zoomControls;
    private void fadeTo(int vis, float before, float after) {
        AlphaAnimation anim = new AlphaAnimation(before, after);
        anim.setDuration(500);
        startAnimation(anim);
        setVisibility(vis);
    }
    public void hideWithFade() {
        fadeTo(View.GONE, 1.0f, 0.0f);
    }
    public void setZoomVisible(boolean visible, boolean animate) {
        zoomControls.setVisibility((visible ? View.VISIBLE : View.GONE));
        // The frame fades in whatever visible is; only the inner controls follow the flag.
        fadeTo(View.VISIBLE, 0.0f, 1.0f);
    }
    @Override
    public boolean hasFocus() {
        return zoomControls.hasFocus();
    }

    protected ZoomControlsLayout() {
        super(null);
    }
}
