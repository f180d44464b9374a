/*
 * Turns the answer's "data" array into FocusItem objects, each holding a category parsed by
 * CategoryListResult.Entry.parse and its list position; total falls back to 0.
 */
package com.qihoo.ilike.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories that the user follows ("my focus").
 */
public class ConcernsResult {
	public FocusItem[] items;
	public int total;

	public void parse(JSONObject json) throws JSONException {
		total = json.optInt("total");
		JSONArray a = json.getJSONArray("data");
		items = new FocusItem[a.length()];
		for (int i = 0; i < items.length; i++) {
			JSONObject o = a.getJSONObject(i);
			items[i] = new FocusItem();
			// Each element needs a "category" object, else JSONException.
			items[i].category = CategoryListResult.Entry.parse(o.getJSONObject("category"));
			items[i].position = o.optInt("position");
		}
	}
}
