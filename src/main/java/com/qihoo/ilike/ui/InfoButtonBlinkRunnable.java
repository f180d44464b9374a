/*
 * Plays the blink animation once on the activity's info button when run.
 */
package com.qihoo.ilike.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo360.reader.AnimationIds;
import com.qihoo360.reader.ResourceIds;

class InfoButtonBlinkRunnable implements Runnable {
	final ILikeImageChannelActivity activity;

	InfoButtonBlinkRunnable(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		View view = activity.findViewById(ResourceIds.ilike_info_btn);
		// A button that is not visible is left alone, so one hidden by declining the info dialog
		// never blinks.
		if (view.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					AnimationIds.rd_blink);
			view.startAnimation(anim);
		}
	}

}
