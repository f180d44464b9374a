/*
 * Base for JSON response parsers. Subclasses supply parseObject for a single object, and this
 * class wraps it for a whole document (parse) or for an array under a named key (parseList). JSON
 * errors are rethrown as ParserException with the original message, so callers handle one
 * exception type. Null or empty input is rejected before parseObject is called.
 */
package com.qihoo.weibo.parser;

import android.text.TextUtils;

import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.ItemList;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {
	// Dates are not parsed; the result is always null.
	protected static Date parseDate(String dateString, String format) {
		if (dateString != null && "".equals(dateString)) {
		}
		return null;
	}

	/**
	 * Returns null for null input, which callers then meet in the null check of parseResult or
	 * parseList; text that does not parse as a JSON object throws ParserException with the error.
	 */
	public static JSONObject toJsonObject(String json) throws ParserException {
		JSONObject jsonObject = null;
		try {
			if (json != null)
				jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			throw new ParserException(e.toString());
		}
		return jsonObject;
	}

	protected abstract BaseResult parseObject(JSONObject json)
			throws ParserException, JSONException;

	public BaseResult parse(String json) throws ParserException {
		JSONObject jsonObject = toJsonObject(json);

		return parseResult(jsonObject);

	}

	public ItemList parseList(String json,String name) throws ParserException {
		return parseList(toJsonObject(json),name);
	}
	/**
	 * Every array element must be an object. A missing key, a value that is not an array, or an
	 * element that is not an object throws ParserException; an empty array gives an empty list.
	 */
	public ItemList parseList(JSONObject jsonObject,String name) throws ParserException {

		// A null object, an empty {} or a blank key all count as no data.
		if (jsonObject == null || jsonObject.length() <= 0 ||TextUtils.isEmpty(name) )
			throw new ParserException("json data is null");

		ItemList itemList = new ItemList();
		try {

			JSONArray array = jsonObject.getJSONArray(name);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				itemList.add(parseObject(array.getJSONObject(i)));
			}

		} catch (JSONException e) {
			throw new ParserException(e.toString());
		}

		return itemList;
	}

	/**
	 * An empty {} is rejected like null, so parseObject never receives an empty object.
	 */
	public BaseResult parseResult(JSONObject jsonObject) throws ParserException {

		if (jsonObject == null || jsonObject.length() <= 0)
			throw new ParserException("json data is null");

		BaseResult baseResult = null;
		try {
			baseResult = parseObject(jsonObject);
		} catch (JSONException e) {
			throw new ParserException(e.toString());
		}

		return baseResult;
	}
}
