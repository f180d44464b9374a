/*
 * Result for one microblog account, filled through setters with its profile text, counts, relation
 * flags and a nested Status. Status can in turn hold a User, so the two types can form a cycle.
 * Only the following flag can be read back; every other field is set-only.
 */
package com.qihoo.weibo.model;

import java.util.Date;

public class User extends BaseResult {
	/**
	 * The id is a long, matching Status.id.
	 */
	private long id;
	private String name;
	private String screenName;
	private String location;
	private String description;
	private String profileImageUrl;
	private String url;
	/**
	 * Counts are ints and stay at zero unless their setters are called.
	 */
	private int followersCount;
	private int friendsCount;
	/**
	 * Keeps the caller's Date object itself, not a copy.
	 */
	private Date createdAt;
	private int favouritesCount;
	private boolean following;
	private boolean followedBy;
	private boolean notificationsEnabled;
	private int statusesCount;
	/**
	 * A nested post; with Status.setUser this can close a loop, so code that walks both links must
	 * stop on its own.
	 */
	private Status status;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setFavouritesCount(int favouritesCount) {
		this.favouritesCount = favouritesCount;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public void setFollowedBy(boolean followedBy) {
		this.followedBy = followedBy;
	}

	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	public void setStatusesCount(int statusesCount) {
		this.statusesCount = statusesCount;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
