/*
 * Static helpers that add, remove and look up URLs in the likedurls table through a
 * ContentResolver. Each returns false instead of throwing when the resolver or URL is missing or
 * the resolver call fails, logging the exception.
 */
package com.qihoo.ilike.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo360.reader.util.LogUtils;

public class LikedUrlDao {
	private LikedUrlDao() {
	}

	public static boolean addLikedUrl(ContentResolver resolver, String likedUrl) {
		// The lookup first means repeat calls with the same URL add no second row and return
		// false.
		if (resolver != null && !TextUtils.isEmpty(likedUrl) && !containsLikedUrl(resolver, likedUrl)) {
			ContentValues cv = new ContentValues();
			cv.put("liked_urls", likedUrl);

			try {
				resolver.insert(LikedUrlsContract.contentUri, cv);
				return true;
			} catch (Exception e) {
				LogUtils.error(LikedUrlDao.class, LogUtils.getStackTraceString(e));
			}
		}
		return false;
	}

	public static boolean removeLikedUrl(ContentResolver resolver, String likedUrl) {
		if (resolver != null && !TextUtils.isEmpty(likedUrl)) {
			try {
				resolver.delete(LikedUrlsContract.contentUri, 
						"liked_urls=?", 
						new String[] { likedUrl });
				// True once delete runs, even if no row matched the URL.
				return true;
			} catch (Exception e) {
				LogUtils.error(LikedUrlDao.class, LogUtils.getStackTraceString(e));
			}
		}
		return false;
	}
	
	public static boolean containsLikedUrl(ContentResolver resolver, String likedUrl){
		// Unlike the other two methods, resolver is not null-checked here; a null resolver throws
		// inside the try and is logged, giving false.
		Cursor c = null;
		try {
			// An empty projection is enough because only the row count is used.
			c = resolver.query(LikedUrlsContract.contentUri, new String[0], "liked_urls=?", new String[] { likedUrl }, null);
			if(c != null){
				boolean result = c.getCount() > 0;
				c.close();
				return result;
			}
		} catch (Exception e) {
			LogUtils.error(LikedUrlDao.class, LogUtils.getStackTraceString(e));
		}
		
		// Also reached when query returns null or throws.
		return false; 
	}
}
