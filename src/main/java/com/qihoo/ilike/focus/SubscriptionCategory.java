/*
 * Local subscription row as a ReadRecord whose public fields mirror the subscriptions columns and
 * are filled by SubscriptionMapper. Only unsubscribe, ensureInserted and exists reach the
 * provider; the other ReadRecord overrides have empty bodies. Rows are matched by
 * categoryServerId, not rowId, so that field must be set before any database call.
 */
package com.qihoo.ilike.focus;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.qihoo.ilike.data.BookmarksContract;
import com.qihoo.ilike.data.SubscriptionsContract;
import com.qihoo360.reader.model.Point2D;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.util.LogUtils;

public class SubscriptionCategory extends ReadRecord {
	// Removes the category's bookmarks, then its subscription row
	static int deleteCategory(ContentResolver resolver, String categoryId) {
		// Bookmarks are deleted first; ContentResolver.delete returns 0 or more, so the
		// subscription delete follows and its count, not the bookmark count, is returned.
		int count = resolver.delete(BookmarksContract.contentUri, 
			"category_srv_id=?", 
			new String[] {categoryId});
		if (count > -1) {
			count = resolver.delete(SubscriptionsContract.contentUri, 
				"category_srv_id=?", 
				new String[] {categoryId});
		} else {
			count = -1;
		}
		return count;
	}
	
	// Value of the "type" column
	public int subscriptionType = -1;

	// The other columns of the row
	public int rowId;
	public String categoryServerId;
	public long subDate;
	public long numberOfVisited;
	public long lastBookmarkId;
	public long lastRefreshTime;
	public double sortFloat;
	
	public SubscriptionCategory() {
		super();
	}
	
	@Override
	public void updateLastContentId(ContentResolver resolver, long time) {};
	
	@Override
	public void updateOfflineState(ContentResolver resolver, int state) {};
	
	@Override
	public void updateLocation(ContentResolver resolver, Point2D location) {};
		
	@Override
	public void refresh(ContentResolver resolver) {};

	@Override
	public int unsubscribe(ContentResolver resolver) {
		// Keyed on categoryServerId; rowId is not used here.
		return deleteCategory(resolver, categoryServerId);
	}
	
	@Override
	public void deleteBefore(ContentResolver resolver, long id) {};
	
	@Override
	public void deleteAt(ContentResolver resolver, long id) {};
	
	@Override
	public void updatePosition(ContentResolver resolver, long position) {};
	
	@Override
	public void updateChapter(ContentResolver resolver, long chapter) {};

	@Override
	public void updateRefreshTime(ContentResolver resolver, long position) {};
	
	/**
	 * Returns true when the row already exists or the insert succeeds, and false for a null
	 * resolver or a failed insert. A new row gets the current time as sub_date and type 0x65.
	 */
	boolean ensureInserted(ContentResolver resolver) {
		boolean success = false;
		if (resolver != null) {
			// Checking first means repeat calls add no second row for the same category id.
			success = exists(resolver);
			if (!success) {
				ContentValues cv = new ContentValues();
				cv.put("category_srv_id", categoryServerId);
				cv.put("title", title);
				cv.put("sub_date", System.currentTimeMillis());
				cv.put("type", 0x65);
				
				try {
					resolver.insert(SubscriptionsContract.contentUri, cv);
					success = true;
				} catch (Exception e) {
					LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
				}
			}
		}
		return success;
	}
	
	/**
	 * True only if the query on category_srv_id returns at least one row. The cursor is closed on
	 * every path, including after an exception; a failed query counts as not existing.
	 */
	boolean exists(ContentResolver resolver) {
		Cursor c = null;
		try {
			c = resolver.query(SubscriptionsContract.contentUri, 
				new String[] {SubscriptionsContract._ID}, 
				"category_srv_id=?", 
				new String[] {categoryServerId}, null);
		
			if (c != null) {
				if (c.moveToNext()) {
					c.close();
					return true;
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
		}
		if (c != null) {
			c.close();
		}
		return false;
	}
}
