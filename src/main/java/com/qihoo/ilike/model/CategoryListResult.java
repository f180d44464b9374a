/*
 * Parses the category tree from the answer's "data" array; parseAll and Entry.parse call each
 * other, so an entry's "children" array nests to any depth.
 */
package com.qihoo.ilike.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category list: top categories, each with its sub-categories.
 */
public class CategoryListResult {
	public Entry[] items;

	public static class Entry {
		public String categoryId;
		public String title;
		public Entry[] children;

		static Entry parse(JSONObject o) throws JSONException {
			Entry e = new Entry();
			e.categoryId = o.getString("id");
			e.title = o.optString("title");
			e.children = parseAll(o.optJSONArray("children"));
			return e;
		}
	}

	static Entry[] parseAll(JSONArray a) throws JSONException {
		// A null array (no "children" key) gives a zero-length result, which also ends the
		// recursion.
		Entry[] entries = new Entry[a == null ? 0 : a.length()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = Entry.parse(a.getJSONObject(i));
		}
		return entries;
	}

	public void parse(JSONObject json) throws JSONException {
		items = parseAll(json.getJSONArray("data"));
	}
}
