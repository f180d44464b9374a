/*
 * Click listener that triggers the activity's article refresh, whichever view was clicked.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;

class ChannelRefreshClickListener implements View.OnClickListener {

	final ArticleChannelActivity activity;

	ChannelRefreshClickListener(final ArticleChannelActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.refreshArticles();
	}
}
