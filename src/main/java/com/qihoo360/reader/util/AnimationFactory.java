package com.qihoo360.reader.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Animations of the reader's tiles. */
public class AnimationFactory {

    /** A removed tile shrinks to its centre. */
    public static Animation createRemoveAnimation() {
        Animation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
}
