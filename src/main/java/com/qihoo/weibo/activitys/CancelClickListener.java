/*
 * Dialog button listener whose click only dismisses the dialog it belongs to, leaving the share
 * activity open.
 */
package com.qihoo.weibo.activitys;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final ShareBlogActivity activity;

	CancelClickListener(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
