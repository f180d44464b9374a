/*
 * Parses one URL-count entry: both URL strings are required, and either count key, when present
 * and not null, fills the single count field.
 */
package com.qihoo.weibo.parser;

import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.UrlCounts;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlCountParser extends BaseParser {
	@Override
	protected BaseResult parseObject(JSONObject json) throws JSONException {
		return parseUrlCounts(json);
	}

	protected UrlCounts parseUrlCounts(JSONObject json) throws JSONException {
		UrlCounts urlCounts = new UrlCounts();
		urlCounts.setShortUrl(json.getString("url_short"));
		urlCounts.setLongUrl(json.getString("url_long"));
		// Both counts write the same field. When both keys are present, share_counts is written
		// last and wins, e.g. comment 5 and share 12 give 12.
		if (!json.isNull("comment_counts"))
			urlCounts.setCount(json.getInt("comment_counts"));
		if (!json.isNull("share_counts"))
			urlCounts.setCount(json.getInt("share_counts"));
		return urlCounts;
	}
}
