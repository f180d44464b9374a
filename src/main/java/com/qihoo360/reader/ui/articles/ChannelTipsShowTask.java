/*
 * AsyncTask that shows a tip on the activity's tips view. doInBackground loads the show animation
 * and attaches a ChannelTipsAnimationListener, whose end schedules the hide. onPostExecute then
 * runs on the UI thread, sets the text, makes the view visible and starts that animation.
 */
package com.qihoo360.reader.ui.articles;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.qihoo360.reader.AnimationIds;

class ChannelTipsShowTask extends AsyncTask<Void, Void, Void> {

	final ArticleChannelActivity activity;
	final String tipsText;

	ChannelTipsShowTask(final ArticleChannelActivity activity,
			final String tipsText) {
		this.activity = activity;
		this.tipsText = tipsText;
	}

	protected Void doInBackground(final Void... params) {
		activity.showAnimation = AnimationUtils.loadAnimation(activity,
				AnimationIds.rd_article_list_tips_show);
		activity.showAnimation
				.setAnimationListener(new ChannelTipsAnimationListener(this));
		return null;
	}

	@Override
	protected void onPostExecute(final Void v) {
		activity.tipsView.setVisibility(View.VISIBLE);
		activity.tipsView.setText(tipsText);
		// Any animation still on the view is cleared first, so the show animation starts over.
		activity.tipsView.clearAnimation();
		activity.tipsView.startAnimation(activity.showAnimation);
	}
}
