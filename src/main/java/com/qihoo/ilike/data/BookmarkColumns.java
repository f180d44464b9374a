/*
 * Names the columns of the bookmarks table in table order: columns lists every one of them, and
 * summaryColumns lists just the first five.
 */
package com.qihoo.ilike.data;

public class BookmarkColumns {
	public static final String[] columns = {
		"_id", 
		"category_srv_id", 
		"bookmark_id", 
		"title", 
		"snapshot", 
		"description", 
		"album_id", 
		"album_title", 
		"images", 
		"author", 
		"author_image_url", 
		"author_qid", 
		"i_like", 
		"isdownloaded", 
		"like_count", 
		"pub_date", 
		"read", 
		"sort"
	};
	
	public static final String[] summaryColumns = {
		"_id", 
		"category_srv_id", 
		"bookmark_id", 
		"title", 
		"snapshot"
	};
}
