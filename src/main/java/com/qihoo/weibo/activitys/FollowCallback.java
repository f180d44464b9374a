/*
 * Handles the follow request sent with a post. On a non-null user it sets the shared static flag
 * and hides the follow checkbox, so the follow is not offered again.
 */
package com.qihoo.weibo.activitys;

import android.view.View;

import com.qihoo.weibo.WeiboListener;
import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.User;

class FollowCallback implements WeiboListener {

	final ShareBlogActivity activity;

	FollowCallback(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResult paramBaseResult) {
		User user = (User) paramBaseResult;
		if (user != null) {
			ShareBlogActivity.alreadyFollowing = true;
			activity.followCheckBox.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFailure(Exception paramException) {
		paramException.printStackTrace();
	}
}
