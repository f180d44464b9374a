/*
 * Runnable that selects a row of the activity's article list.
 */
package com.qihoo360.reader.ui.articles;

class ChannelSelectPositionTask implements Runnable {

	final ArticleChannelActivity activity;
	final int position;

	ChannelSelectPositionTask(final ArticleChannelActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}

	public void run() {
		// The row is position plus one, so position 0 selects row 1.
		activity.articleList.setSelection(position + 1);
	}
}
