/*
 * Parses a user object into a User. Every listed key is required, and a nested status, when
 * present, is parsed by StatusParser.
 */
package com.qihoo.weibo.parser;

import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.Status;
import com.qihoo.weibo.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends BaseParser {

	@Override
	protected BaseResult parseObject(JSONObject json) throws ParserException,
			JSONException {
		return parseUser(json);
	}

	protected User parseUser(JSONObject json) throws ParserException,
			JSONException {

		User user = new User();
		user.setId(json.getLong("id"));
		user.setName(json.getString("name"));
		user.setScreenName(json.getString("screen_name"));
		user.setLocation(json.getString("location"));
		user.setDescription(json.getString("description"));
		user.setProfileImageUrl(json.getString("profile_image_url"));
		user.setUrl(json.getString("url"));
		user.setFollowersCount(json.getInt("followers_count"));
		user.setFriendsCount(json.getInt("friends_count"));
		// created_at must be present, but parseDate returns null, so the User date is always null.
		user.setCreatedAt(parseDate(json.getString("created_at"),"EEE MMM dd HH:mm:ss z yyyy"));
		user.setFavouritesCount(json.getInt("favourites_count"));
		user.setFollowing(json.getBoolean("following"));
		user.setStatusesCount(json.getInt("statuses_count"));
		// StatusParser in turn uses UserParser for its own user, so the parsing recurses only as
		// deep as the JSON nests.
		if(!json.isNull("status"))
		{
			StatusParser statusParser=new StatusParser();
			user.setStatus((Status)statusParser.parseResult(json.getJSONObject("status")));
		}
		return user;
	}

}
