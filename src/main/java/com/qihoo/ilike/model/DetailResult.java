/*
 * Converts a bookmark's JSON into ContentValues keyed by the bookmarks table's column names.
 * CategoryResult shares toValues, and parse applies it to the answer's "data" object and copies
 * like_count out.
 */
package com.qihoo.ilike.model;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bookmark in full, with its like count.
 */
public class DetailResult {
	public ContentValues values;
	public int likeCount;

	/**
	 * Only "id" is required; any other key missing from the JSON is stored as an empty string or
	 * 0.
	 */
	static ContentValues toValues(JSONObject o) throws JSONException {
		ContentValues cv = new ContentValues();
		cv.put("bookmark_id", o.getLong("id"));
		cv.put("title", o.optString("title"));
		cv.put("snapshot", o.optString("snapshot"));
		cv.put("description", o.optString("description"));
		cv.put("album_id", o.optString("album_id"));
		cv.put("album_title", o.optString("album_title"));
		cv.put("images", o.optString("images"));
		cv.put("author", o.optString("author"));
		cv.put("author_image_url", o.optString("author_image_url"));
		cv.put("author_qid", o.optString("author_qid"));
		cv.put("like_count", o.optInt("like_count"));
		cv.put("pub_date", o.optLong("pub_date"));
		return cv;
	}

	public void parse(JSONObject json) throws JSONException {
		values = toValues(json.getJSONObject("data"));
		likeCount = values.getAsInteger("like_count");
	}
}
