/*
 * Timer job that starts a background online bookmark sync on each run, but only when a network is
 * available.
 */
package com.qihoo360.browser.bookmark;

import java.util.TimerTask;

class BookmarkRefreshTask extends TimerTask {

	final LoginManager owner;

	BookmarkRefreshTask(LoginManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void run() {
		if (owner.isNetworkAvailable())
			OnlineBookmarkManager.getInstance().syncAsync(true);
	}
}
