/*
 * Same handling as the text-only callback, used for posts uploaded with a picture: the dialog is
 * dismissed, then success toasts and closes, and failure toasts a chosen message.
 */
package com.qihoo.weibo.activitys;

import android.widget.Toast;

import com.qihoo.weibo.WeiboListener;
import com.qihoo.weibo.model.BaseResult;

class SendWithPicCallback implements WeiboListener {

	final ShareBlogActivity activity;

	SendWithPicCallback(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResult paramBaseResult) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, com.qihoo.StringResourceIds.send_success, Toast.LENGTH_SHORT)
				.show();
		activity.finish();
	}

	@Override
	public void onFailure(Exception paramException) {
		activity.loadingDialog.dismiss();
		// Socket failures are toasted inside isSocketError, which returns true, so this branch
		// skips them to avoid a second toast.
		if (!activity.isSocketError(paramException)) {
			int msg = com.qihoo.StringResourceIds.send_failure;
			if (paramException instanceof com.b.a.p) {
				com.b.a.p ex = (com.b.a.p) paramException;
				if (ex.a() == 20017 || ex.a() == 20019
						|| ex.a() == 20111) {
					msg = com.qihoo.StringResourceIds.repeat_content;
				}
			}
			paramException.printStackTrace();
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
