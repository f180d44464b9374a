/*
 * Positive-button action of the logout dialog: clears the stored logged-in flag, logs out through
 * a new client, then dismisses the dialog and closes the share activity.
 */
package com.qihoo.weibo.activitys;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final ShareBlogActivity activity;

	LogoutClickListener(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		com.qihoo.weibo.account.AccountStore.setLoggedIn(activity, false);

		new com.qihoo.weibo.WeiboClient().logout();

		paramDialogInterface.dismiss();
		activity.finish();
	}
}
