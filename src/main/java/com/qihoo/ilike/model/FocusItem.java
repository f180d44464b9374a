package com.qihoo.ilike.model;

/**
 * A category the user follows, with its place in the user's list.
 */
public class FocusItem {
	public CategoryListResult.Entry category;
	public int position;
}
