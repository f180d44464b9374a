/*
 * Animation listener that, once the animation ends, makes its view visible and clears the finished
 * animation so the view stays shown; start and repeat do nothing.
 */
package com.qihoo360.browser.bookmark;

import android.view.View;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {

	final View view;

	FadeInListener(View target) {
		view = target;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
		view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
