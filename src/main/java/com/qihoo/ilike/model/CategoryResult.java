package com.qihoo.ilike.model;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a category's bookmarks, as rows of the bookmarks table, and the category's total.
 */
public class CategoryResult {
	public ContentValues[] items;
	public int total;

	public void parse(JSONObject json) throws JSONException {
		total = json.optInt("total");
		JSONArray a = json.getJSONArray("data");
		items = new ContentValues[a.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = DetailResult.toValues(a.getJSONObject(i));
		}
	}
}
