/*
 * Reports whether a fling counts as a strong rightward horizontal swipe; it returns only the
 * verdict and takes no action itself.
 */
package com.qihoo.ilike.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ILikeImageChannelActivity activity;

	FlingGestureListener(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int offsetX = (int) Math.abs(e1.getX() - e2.getX());
		int offsetY = (int) Math.abs(e1.getY() - e2.getY());
		// Needs velocityX over 500 (rightward only, as the sign is kept), horizontal speed over
		// twice vertical, and more than 100 px of travel above twice the vertical travel; e.g. 150
		// across and 80 down fails, since 150 > 160 is false.
		return velocityX > 500 && Math.abs(velocityY) * 2 < Math.abs(velocityX)
				&& offsetX > 100 && offsetX > offsetY * 2;
	}

}
