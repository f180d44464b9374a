/*
 * Runnable that asks the activity's article list to show its refresh hint.
 */
package com.qihoo360.reader.ui.articles;

class ChannelListRefreshTask implements Runnable {

	final ArticleChannelActivity activity;

	ChannelListRefreshTask(final ArticleChannelActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.articleList.showRefreshHint();
	}
}
