/*
 * Listens to the tips show animation. When it ends, any hide task still pending on the tips view
 * is removed and a new ChannelTipsHideTask is posted 1000 ms later, so at most one hide is pending
 * at a time.
 */
package com.qihoo360.reader.ui.articles;

import android.view.animation.Animation;

class ChannelTipsAnimationListener implements Animation.AnimationListener {

	final ChannelTipsShowTask task;

	ChannelTipsAnimationListener(final ChannelTipsShowTask task) {
		this.task = task;
	}

	public void onAnimationStart(final Animation animation) {
	}

	public void onAnimationEnd(final Animation animation) {
		if (task.activity.hideTipsTask != null) {
			task.activity.tipsView.getHandler().removeCallbacks(task.activity.hideTipsTask);
		}
		task.activity.hideTipsTask = new ChannelTipsHideTask(this);
		task.activity.tipsView.postDelayed(task.activity.hideTipsTask, 1000);
	}

	public void onAnimationRepeat(final Animation animation) {

	}
}
