/*
 * Parses one shortened-URL entry. Both URL strings are required; type and result are set only when
 * present and not null, otherwise the model keeps its own defaults.
 */
package com.qihoo.weibo.parser;

import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.ShortUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlParser extends BaseParser {

	@Override
	protected BaseResult parseObject(JSONObject json) throws JSONException {
		return parseShortUrl(json);
	}

	protected ShortUrl parseShortUrl(JSONObject json) throws JSONException {

		ShortUrl shortUrl = new ShortUrl();
		shortUrl.setShortUrl(json.getString("url_short"));
		shortUrl.setLongUrl(json.getString("url_long"));
		if (!json.isNull("type"))
			shortUrl.setType(json.getInt("type"));
		if (!json.isNull("result"))
			shortUrl.setResult(json.getBoolean("result"));
		return shortUrl;
	}
}
