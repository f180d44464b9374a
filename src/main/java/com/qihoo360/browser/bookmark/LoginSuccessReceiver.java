/*
 * Holds the title and URL of a bookmark to add after login. On a broadcast whose LOGIN_SUCCESS
 * extra is true, it adds them with parent 0, which means the mobile folder, then sends message
 * 2003 and shows a toast. It unregisters itself on every broadcast, success or not, so it acts at
 * most once.
 */
package com.qihoo360.browser.bookmark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

final class LoginSuccessReceiver extends BroadcastReceiver {
	private final String title;
	private final String urlToLink;
	
	LoginSuccessReceiver(String title, String urlToLink) {
		this.title = title;
		this.urlToLink = urlToLink;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("LOGIN_SUCCESS", false)) {
			if (BookmarkDao.addBookmark(context, title, urlToLink, 0)) {
				MessageBus.getInstance().send(2003);
				BrowserUtils.showToast(R.string.add_to_online_bookmark_success, context);
			}
		}

		context.unregisterReceiver(this);
		}
	}
