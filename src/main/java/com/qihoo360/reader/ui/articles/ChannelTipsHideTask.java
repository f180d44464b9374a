/*
 * Runnable that plays the hide animation on the activity's tips view and then marks the view
 * invisible. It reaches the activity through the listener and its show task, so it needs that
 * chain from ChannelTipsAnimationListener.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo360.reader.AnimationIds;

class ChannelTipsHideTask implements Runnable {

	final ChannelTipsAnimationListener listener;

	ChannelTipsHideTask(final ChannelTipsAnimationListener listener) {
		this.listener = listener;
	}

	public void run() {
		final Animation hideAnimation = AnimationUtils.loadAnimation(
				listener.task.activity,
				AnimationIds.rd_article_list_tips_hide);
		listener.task.activity.tipsView.startAnimation(hideAnimation);
		listener.task.activity.tipsView.setVisibility(View.INVISIBLE);
	}
}
