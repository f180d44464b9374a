/*
 * Result pairing a source and a target user; only the target has a getter.
 */
package com.qihoo.weibo.model;

public class FriendshipResult extends BaseResult {
	private User target;
	private User source;

	public User getTarget() {
		return target;
	}

	public void setTarget(User target) {
		this.target = target;
	}

	public void setSource(User source) {
		this.source = source;
	}
}
