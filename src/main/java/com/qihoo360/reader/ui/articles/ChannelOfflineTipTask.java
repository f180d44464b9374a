/*
 * Runnable that shows the offline download message, adding the article count only when it is
 * positive.
 */
package com.qihoo360.reader.ui.articles;

class ChannelOfflineTipTask implements Runnable {

	final ArticleChannelActivity activity;
	final int count;

	ChannelOfflineTipTask(final ArticleChannelActivity activity,
			final int count) {
		this.activity = activity;
		this.count = count;
	}

	public void run() {
		// Count 5 appends '5条'; zero or a negative count shows the bare message.
		ArticleChannelActivity.showMessage(activity, "已离线下载"
				+ (count <= 0 ? "" : (count + "条")));
	}
}
