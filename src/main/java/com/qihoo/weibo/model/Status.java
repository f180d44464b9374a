/*
 * Result for one microblog post, filled field by field through setters; it holds its author as a
 * User, and a User can in turn hold a Status, so the two types can point at each other.
 */
package com.qihoo.weibo.model;

import java.util.Date;

public class Status extends BaseResult {
	/**
	 * The post id is a long, while the reply-to ids below are kept as strings.
	 */
	private long id;
	private String text;
	private String source;
	private Date createdAt;
	private boolean favorited;
	private boolean truncated;
	/**
	 * The reply fields stay null when their setters are never called.
	 */
	private String inReplyToStatusId;
	private String inReplyToUserId;
	private String inReplyToScreenName;
	private String mid;
	/**
	 * Counts and flags stay at zero and false unless set.
	 */
	private int repostsCount;
	private int commentsCount;
	private User user;

	public void setId(long id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Keeps the caller's Date object itself, so later changes to that Date show up here.
	 */
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public void setTruncated(boolean truncated) {
		this.truncated = truncated;
	}

	public void setInReplyToStatusId(String inReplyToStatusId) {
		this.inReplyToStatusId = inReplyToStatusId;
	}

	public void setInReplyToUserId(String inReplyToUserId) {
		this.inReplyToUserId = inReplyToUserId;
	}

	public void setInReplyToScreenName(String inReplyToScreenName) {
		this.inReplyToScreenName = inReplyToScreenName;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setRepostsCount(int repostsCount) {
		this.repostsCount = repostsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	/**
	 * Nothing stops a cycle of setUser and User.setStatus, so code that follows both links must
	 * bound its own walk.
	 */
	public void setUser(User user) {
		this.user = user;
	}
}
