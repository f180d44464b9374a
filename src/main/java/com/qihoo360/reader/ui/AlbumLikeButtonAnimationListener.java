/*
 * Swaps the like button to its liked icon at the end of the fade-out. It then fades the button
 * back in over 300 ms, so the icon changes while the button is invisible.
 */
package com.qihoo360.reader.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qihoo360.reader.DrawableIds;

/** After the like button fades out, it comes back showing the liked icon. */
class AlbumLikeButtonAnimationListener implements Animation.AnimationListener {
    final AlbumGallaryActivity activity;
    final ImageView likeBtn;

    AlbumLikeButtonAnimationListener(AlbumGallaryActivity activity, ImageView likeBtn) {
        this.activity = activity;
        this.likeBtn = likeBtn;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The icon is set before the fade-in starts, so the button reappears already showing the
        // liked state.
        likeBtn.setImageResource(DrawableIds.ilike_likeit_btn_liked);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);
        likeBtn.startAnimation(fadeIn);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
