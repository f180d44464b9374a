/*
 * Wraps ContentResolver calls on the subscriptions URI in static helpers. Each helper catches any
 * exception, logs it, and returns a fallback: -1 for updates, 0 for counts, deletes and sort
 * bounds, null for cursors and channels. Filters come from buildVisibleFilter or
 * buildSubDateFilter, which start from a fixed condition and AND-join an optional caller clause.
 * queryAll and queryWhere hand back open cursors that the caller must close. The min/max, count
 * and by-channel queries close their own cursors.
 */
package com.qihoo360.reader.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.util.LogUtils;

public class SubscriptionDao {
	
	/**
	 * Shared projection for whole-row queries; queryByChannel passes its cursor to
	 * Channel.fromCursor, so changing these columns changes what that method receives.
	 */
	public static final String[] PROJECTION = new String[]{
		SubscriptionColumns._ID,
		"channel",
		"title",
		"photo_url",
		"sub_date",
		"number_of_visited",
		"newest_image_content_id",
		"image_version",
		"last_content_id",
		"last_refresh_time",
		"sort_float",
		"offline",
		"offline_time",
		"offline_count",
		"offline_fault"
	};
	
	public static int updateAll(ContentResolver contentResolver,
			String filter, ContentValues values) {
		// Starting at -1 lets callers tell a failed update apart from one that matched zero rows.
		int row = -1;
		try{
			row = contentResolver.update(
					SubscriptionColumns.CONTENT_URI, values, filter, null);			
		} catch (Exception e) {
			LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
		}
		return row;
	}		
	
	public static int updateById(ContentResolver contentResolver, int id, ContentValues values) {
		int row = -1;
		try{
			// The id is appended to the URI, so no where clause is passed and only that row is
			// targeted.
			row = contentResolver.update(
					ContentUris.withAppendedId(SubscriptionColumns.CONTENT_URI, id), 
					values, null, null);			
		} catch (Exception e) {
			LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));	
		}
		return row;
	}	
	
	/**
	 * @param contentResolver
	 * @return null if query failed, otherwise a cursor
	 */
	public static Cursor queryAll(ContentResolver contentResolver) {
		// A null result covers both a thrown exception and a provider that returned no cursor.
		Cursor cursor = null;
		try{
			cursor = contentResolver.query(SubscriptionColumns.CONTENT_URI, 
					PROJECTION, null, null, "sort_float");	
		} catch (Exception e) {
			LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));	
		}
		return cursor;
	}
	
	/**
	 * Query subscription according to the given filter
	 * @param contentResolver
	 * @param filter The DB filter condition; can be <code>null</code>
	 * @return a cursor over subscriptions whose visit count is not the excluded value, or <code>null</code> if failed
	 */
	public static Cursor queryWhere(ContentResolver contentResolver, String filter) {
		Cursor cursor = null;
		try{
			cursor = contentResolver.query(SubscriptionColumns.CONTENT_URI, 
					PROJECTION, buildVisibleFilter(filter), null, "sort_float");	
		} catch (Exception e) {
			LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
		}		
		return cursor;
	}
	
	public static String buildVisibleFilter(String filter) {
		// The excluded count is compared as a quoted string literal; a caller filter is appended
		// verbatim after AND, so it must be valid SQL on its own.
		String where = String.format("%s<>'%s'", "number_of_visited", Channel.EXCLUDED_VISITED_COUNT);
		if(!TextUtils.isEmpty(filter)) {
			where += " AND " + filter;
		}
		return where;
	}

	public static double queryMinSortFloat(ContentResolver resolver) {
		double ret = 0;
		Cursor cursor = null;		
		if (null != resolver) {
			try {
				// Only values strictly between -1.0E9 and 1.0E9 count; the limit rides on the
				// sort-order string, so the provider returns just the smallest value.
				cursor = resolver.query(
						SubscriptionColumns.CONTENT_URI,
						new String[]{"sort_float"},
						"sort_float>-1.0E9 AND sort_float<1.0E9",
						null,
						"sort_float limit 1");			
				// An empty result gives 0.0, the same value as a failure or a null resolver.
				ret = cursor != null && cursor.moveToNext() ? cursor.getDouble(0)
						: 0.0;				
			} catch (Exception e) {
				LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
			}
		}			
		// Closing outside the try makes the cursor close even when reading it threw.
		if (null != cursor) {
			cursor.close();
		}
		return ret;
	}

	public static double queryMaxSortFloat(ContentResolver resolver) {
		double ret = 0;
		Cursor cursor = null;
		if (null != resolver) {
			try {
				// Descending order makes the single returned row the largest value in range.
				cursor = resolver
						.query(SubscriptionColumns.CONTENT_URI,
								new String[] { "sort_float" },
								"sort_float>-1.0E9 AND sort_float<1.0E9", null,
								"sort_float desc limit 1");
				ret = cursor != null && cursor.moveToNext() ? cursor.getDouble(0)
						: 0.0;
			} catch (Exception e) {
				LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
			}
		}		
		if (null != cursor) {
			cursor.close();
		}
		
		return ret;
	}

	public static Channel queryByChannel(ContentResolver resolver, String channel) {
		Cursor cursor = null;
		Channel result = null;
		if (null != resolver) {
			try {
				cursor = resolver.query(SubscriptionColumns.CONTENT_URI,
						PROJECTION, "channel=?",
						new String[]{channel}, null);
				// Only the first matching row is converted; any further rows for the same channel
				// are ignored.
				result = cursor != null && cursor.moveToNext() ? Channel
						.fromCursor(cursor) : null;
			} catch (Exception e) {
				LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
			}
		}		
		if (null != cursor) {
			cursor.close();
		}
		return result;
	}

	public static int countWhere(ContentResolver resolver, String filter) {
		Cursor cursor = null;
		int count = 0;
		if (null != resolver) {
			try {
				cursor = resolver.query(SubscriptionColumns.CONTENT_URI,
						new String[] { "count(" + SubscriptionColumns._ID + ")" },
						filter, null, null);			
				count = cursor != null && cursor.moveToNext() ? cursor.getInt(0) : 0;
			} catch (Exception e) {
				LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
			}
		}		
		if (null != cursor) {
			cursor.close();
		}
		return count;
	}
	
	public static int countAll(ContentResolver resolver) {
		// Only rows whose sub_date equals the default value are counted, not every row in the
		// table.
		return countWhere(resolver, buildSubDateFilter(null));
	}	
	
	public static String buildSubDateFilter(String filter) {
		// Built the same way as buildVisibleFilter: a fixed quoted comparison, plus the caller
		// clause joined with AND.
		String where = String.format("%s='%s'", "sub_date", Channel.SUB_DATE_DEFAULT);
		if(!TextUtils.isEmpty(filter)) {
			where += " AND " + filter;
		}
		return where;		
	}
	
	public static int deleteByChannel(ContentResolver resolver, String channel) {
		int ret = 0;
		// A null or empty channel returns 0 without calling the provider.
		if(null != resolver && null != channel && !channel.equals("")) {
			try {
				ret = resolver.delete(SubscriptionColumns.CONTENT_URI, "channel=?", new String[]{channel});
			} catch (Exception e) {
				LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
			}  			
		}
		return ret;
	}	

	public static int deleteById(ContentResolver resolver, int id) {
		int ret = 0;
		// Ids of zero or below are skipped and report 0 rows deleted.
		if(null != resolver && id > 0) {
			try {
				ret = resolver.delete(ContentUris.withAppendedId(SubscriptionColumns.CONTENT_URI, id), null, null);				
			} catch (Exception e) {
				LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
			}  			
		}
		return ret;
	}		
	
}
