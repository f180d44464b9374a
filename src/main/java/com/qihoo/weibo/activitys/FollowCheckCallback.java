/*
 * Handles the relationship check run when the share screen opens. If the target user is already
 * followed, the shared static flag is set and the checkbox stays hidden; otherwise the checkbox is
 * shown so the user can opt in.
 */
package com.qihoo.weibo.activitys;

import android.view.View;

import com.qihoo.weibo.WeiboListener;
import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.FriendshipResult;
import com.qihoo.weibo.model.User;

class FollowCheckCallback implements WeiboListener {

	final ShareBlogActivity activity;

	FollowCheckCallback(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResult paramBaseResult) {
		// The target may be absent from the response, which leaves it null and leads to the
		// checkbox being shown.
		FriendshipResult ship = (FriendshipResult) paramBaseResult;
		User target = ship.getTarget();
		if (target != null && target.isFollowing()) {
			ShareBlogActivity.alreadyFollowing = true;
		} else {
			activity.followCheckBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(Exception paramException) {
		paramException.printStackTrace();
	}
}
