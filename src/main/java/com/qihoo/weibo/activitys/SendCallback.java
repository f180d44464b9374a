/*
 * Finishes a text-only post. The loading dialog is dismissed in both outcomes; success toasts and
 * closes the activity, and failure picks a message and toasts it.
 */
package com.qihoo.weibo.activitys;

import android.widget.Toast;

import com.qihoo.weibo.WeiboListener;
import com.qihoo.weibo.model.BaseResult;

class SendCallback implements WeiboListener {

	final ShareBlogActivity activity;

	SendCallback(ShareBlogActivity activity) {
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
		// isSocketError shows its own network toast for socket failures, so only other failures
		// reach the message below.
		if (!activity.isSocketError(paramException)) {
			int msg = com.qihoo.StringResourceIds.send_failure;
			// Three error codes from this exception type switch the toast to the repeat-content
			// message; any other failure keeps the generic one.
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
