/*
 * Parses a relationship response into a result with optional target and source users. Each side
 * that is present is filled with its id, screen name and three relationship flags.
 */
package com.qihoo.weibo.parser;

import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.FriendshipResult;
import com.qihoo.weibo.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendshipParser extends BaseParser {

	/**
	 * All five keys are required; a missing one throws JSONException, which parseResult turns into
	 * ParserException.
	 */
	private void fillUser(User user, JSONObject jsonObject)
			throws JSONException {
		user.setId(jsonObject.getLong("id"));
		user.setScreenName(jsonObject.getString("screen_name"));
		user.setFollowedBy(jsonObject.getBoolean("followed_by"));
		user.setFollowing(jsonObject.getBoolean("following"));
		user.setNotificationsEnabled(jsonObject
				.getBoolean("notifications_enabled"));
	}

	@Override
	protected BaseResult parseObject(JSONObject json) throws JSONException {
		return parseFriendship(json);
	}

	protected FriendshipResult parseFriendship(JSONObject json)
			throws JSONException {
		FriendshipResult friendshipResult = new FriendshipResult();

		// A missing or JSON-null side leaves that user unset, so callers must null-check
		// getTarget() and getSource().
		if (!json.isNull("target")) {
			User target = new User();
			fillUser(target, json.getJSONObject("target"));
			friendshipResult.setTarget(target);
		}
		if (!json.isNull("source")) {
			User source = new User();
			fillUser(source, json.getJSONObject("source"));
			friendshipResult.setSource(source);
		}
		return friendshipResult;
	}
}
