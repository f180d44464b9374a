/*
 * Click listener that closes the activity's channel menu, whichever view was clicked.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;

class ChannelMenuClickListener implements View.OnClickListener {

	final ArticleChannelActivity activity;

	ChannelMenuClickListener(final ArticleChannelActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.closeChannelMenu();
	}
}
