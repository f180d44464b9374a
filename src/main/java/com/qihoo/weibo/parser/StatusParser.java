/*
 * Parses a post object into a Status. Every scalar key read here is required, and a nested user,
 * when present, is parsed by UserParser.
 */
package com.qihoo.weibo.parser;

import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.Status;
import com.qihoo.weibo.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser extends BaseParser {

	@Override
	protected BaseResult parseObject(JSONObject json) throws ParserException,
			JSONException {
		return parseStatus(json);
	}

	protected Status parseStatus(JSONObject json) throws ParserException,
			JSONException {

		Status status = new Status();

		// A missing key among these throws JSONException; the reply ids are read as strings rather
		// than numbers.
		status.setId(json.getLong("id"));
		status.setText(json.getString("text"));
		status.setSource(json.getString("source"));
		// created_at must be present, yet parseDate returns null, so the Status date is always
		// null.
		status.setCreatedAt(parseDate(json.getString("created_at"),"EEE MMM dd HH:mm:ss z yyyy"));
		status.setFavorited(json.getBoolean("favorited"));
		status.setTruncated(json.getBoolean("truncated"));
		status.setInReplyToStatusId(json
				.getString("in_reply_to_status_id"));
		status.setInReplyToUserId(json.getString("in_reply_to_user_id"));
		status.setInReplyToScreenName(json
				.getString("in_reply_to_screen_name"));
		status.setMid(json.getString("mid"));
		status.setRepostsCount(json.getInt("reposts_count"));
		status.setCommentsCount(json.getInt("comments_count"));
		if(!json.isNull("geo"))
		{
			// geo is not parsed
		}
		// The nested user goes through parseResult, so an empty user object throws ParserException
		// instead of giving an empty User.
		if (!json.isNull("user")) {
			UserParser userParser = new UserParser();
			User user = (User) userParser.parseResult(json
					.getJSONObject("user"));
			status.setUser(user);
		}

		return status;
	}
}
