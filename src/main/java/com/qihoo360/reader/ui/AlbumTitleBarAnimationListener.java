/*
 * Keeps the album title bar's visibility in step with a fade: a fade-in makes the bar visible as
 * it starts so the fade can be seen, and each fade's end leaves the bar visible or gone per the
 * show flag.
 */
package com.qihoo360.reader.ui;

import android.view.View;
import android.view.animation.Animation;

/** Leaves the title bar shown or gone once its fade ends. */
class AlbumTitleBarAnimationListener implements Animation.AnimationListener {
    final AlbumGallaryActivity activity;
    /**
     * True for a fade-in; when false, the bar stays drawn through the fade and only goes at its
     * end.
     */
    final boolean show;

    AlbumTitleBarAnimationListener(AlbumGallaryActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    public void onAnimationStart(Animation animation) {
        if (show) {
            activity.titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animation animation) {
        activity.titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
