/*
 * Runnable that finishes the listener's channel activity, posted with a delay after an image
 * channel is opened.
 */
package com.qihoo360.reader.ui.articles;

class ChannelFinishTask implements Runnable {

	final ChannelItemClickListener listener;

	ChannelFinishTask(ChannelItemClickListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.finish();
	}
}
