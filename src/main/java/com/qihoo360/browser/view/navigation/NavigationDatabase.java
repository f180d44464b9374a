/*
 * Static helpers over the user favourites table, reached through the content resolver: insert,
 * update, delete and query. It also turns a bitmap_path string into an icon and finds a site key
 * from a url. Rows are ordered by a double position and then by _id. addItem picks a position
 * between neighbours so other rows keep their values. Most methods are synchronized on the class,
 * so those calls run one at a time within the process. loadIcon, extractSiteKey, addItem,
 * deleteByUrl, queryUrls and deleteAllItems are not synchronized. getAllItems reads the cells
 * table, not favourites.
 */
package com.qihoo360.browser.view.navigation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.provider.CellsContract;
import com.qihoo360.browser.provider.UserFavoriteContract;
import com.qihoo360.browser.view.PageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

public class NavigationDatabase {
	/**
	 * Filled from topLevelDomains on the first extractSiteKey call that finds it empty.
	 */
	private static HashSet tldSet = new HashSet();
	private static String[] topLevelDomains = new String[] { "cn", "com", "edu", "gov",
			"net", "org", "biz", "info", "pro", "name", "coop", "jp", "us",
			"ca", "tw" };
	
	/**
	 * The prefix of bitmap_path chooses the source. Null or empty, and any unknown prefix, use a
	 * crop of the cached JPEG for the url. "drawable:" loads a resource by name, "sdcard:" is
	 * matched against one fixed PNG path, and "server:" loads a PNG keyed by the whole path
	 * string. Any Exception returns the default icon; Errors such as OutOfMemoryError are not
	 * caught.
	 */
	public static Bitmap loadIcon(String bitmap_path, String url, Context activity) {
		Bitmap bm = null;
		try {
			if(bitmap_path == null || "".equals(bitmap_path)) { 
				Bitmap tmp = BitmapCache.loadJpeg(url, activity);
				if (tmp != null) {
					// The crop is the top-left square of half the shorter side. A 400x300 snapshot
					// gives dim 300 and a 150x150 crop at (0,0), which is then passed to
					// roundCorners with 4.
					int dim = Math.min(tmp.getWidth(), tmp.getHeight());
					bm = Bitmap.createBitmap(tmp, 0, 0, dim/2, dim/2);
					bm = BitmapCache.roundCorners(bm, 4);
				} else {
					bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.home_icon_default);
				}
				
				return bm;
			} else if (bitmap_path.startsWith("drawable:")) {
				String resName = bitmap_path.substring("drawable:".length());
				// The name after the prefix is looked up among this package's drawable resources.
				int id = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
				bm = BitmapFactory.decodeResource(activity.getResources(), id);
				
				return bm;
			} else if (bitmap_path.startsWith("sdcard:")) {
				String path = bitmap_path.substring("sdcard:".length());
				// Only this one path is served from the PNG cache, falling back to a bundled icon
				// when that PNG is missing. Every other "sdcard:" path gets the default icon.
				if(path.equals(BitmapCache.getPngPath("http://app.market.example/wise/wiseIndexServlet", activity))){
					bm = BitmapCache.loadPng("http://app.market.example/wise/wiseIndexServlet", activity);
					if(bm == null)
						bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.home_icon_youxi);
					return bm;
				} else {
					bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.home_icon_default);
					return bm;
				}
			} else if(bitmap_path.startsWith("server:")) {
				// The "server:" prefix is kept in the key passed to the PNG cache.
				bm = BitmapCache.loadPng(bitmap_path, activity);
				return bm;
			} else {
				Bitmap tmp = BitmapCache.loadJpeg(url, activity);
				if (tmp != null) {
					int dim = Math.min(tmp.getWidth(), tmp.getHeight());
					bm = Bitmap.createBitmap(tmp, 0, 0, dim/2, dim/2);
					bm = BitmapCache.roundCorners(bm, 4);
				} else {
					bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.home_icon_default);
				}
				
				return bm;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return BitmapFactory.decodeResource(activity.getResources(), R.drawable.home_icon_default);
		}
	}
	/**
	 * Null or empty data returns null without decoding. An OutOfMemoryError while decoding is
	 * logged and also yields null.
	 */
	public static synchronized Bitmap decodeBitmap(byte[] data) {
		Bitmap bm = null;
		if (data != null && data.length != 0) {
			try {
				bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();
				Logger.debug("OOM", "OOM Excepiton: NavigationDbManager.java | line 106 ***************** OOM Exception");
			}

		}
		return bm;
	}
	/**
	 * Reads columns by index (0 uid, 1 url, 2 title, 5 position as an int), so it depends on the
	 * query's projection order. getAllItems uses it with the cells projection.
	 */
	public static synchronized PageInfo cursorToItem(Cursor c, Context activity) {
		PageInfo item = new PageInfo();
		item.uid = c.getInt(0);
		item.url = c.getString(1);
		item.title = c.getString(2);
		item.position = c.getInt(5);
		return item;
	}
	
	/**
	 * 从url中提取网站标识，如果在DB里能查找到网站标识，返回icon，如果没有找到网站标识，返回null
	 */
	public static String extractSiteKey(String url, Context activity) {
		if (url.startsWith("http://")) {
			url = url.substring(7);
		}
		if (tldSet.size() == 0) {
			for (int i = 0, n = topLevelDomains.length; i < n; ++i) {
				tldSet.add(topLevelDomains[i]);
			}
		}
		int i = url.indexOf("/");
		if (i != -1) {
			url = url.substring(0, i);
		}
		StringTokenizer st = new StringTokenizer(url, ".");
		ArrayList list = new ArrayList();
		for(;st.hasMoreTokens();) {
			list.add(st.nextElement());
		}
		
		int tag = -1;
		// Scans from the last token down to index 1, so tag ends at the lowest matching index
		// above 0. For news.example.com.cn the tokens are [news, example, com, cn]; cn sets tag 3,
		// then com sets tag 2, so the site is "example.com". Index 0 is never a match, so tag - 1
		// is never negative.
		for (int m = list.size() - 1; m > 0; --m) {
			if (tldSet.contains(list.get(m))) {
				tag = m;
			}
		}
		if (tag != -1) {
			String siteName = (String) list.get(tag - 1);
			String site = siteName + "." + list.get(tag);
			return NavigationData.getBitmapPath(activity, site);
		} else {
			return null;
		}
	}
	
	/**
	 * The cursor is assumed non-null. Each row goes through the index-based cursorToItem.
	 */
	public static synchronized ArrayList getAllItems(Context context) {
	    ArrayList itemList = new ArrayList();
		Cursor c = context.getContentResolver().query(CellsContract.CELLS_URI, CellsContract.CELLS_PROJECTION, null,null, null);
		while (c.moveToNext()) {
			itemList.add(cursorToItem(c, context));
		}
		c.close();
	    return itemList;   
	}
	
	/**
	 * Inserts only when the url is absent. The position is a double placed between neighbours, so
	 * other rows keep their values. An index at or past the count gives last + 1 (1.0 in an empty table). Index 0 gives half the
	 * first row's value, so 1.0 becomes 0.5. Otherwise it is the midpoint of rows index-1 and
	 * index, so 2.0 and 3.0 give 2.5.
	 */
	public static boolean addItem(Context context, PageInfo item) {
        // A url already present, in a row of any type, returns false and leaves the table
        // unchanged.
        if (existsUrlInTable(context, item.url)) {
            return false;
        } else {
            Cursor cursor = context.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI, UserFavoriteContract.USER_FAVORITE_PROJECTION, null, null, null);
            try {
            int count = cursor.getCount();
            ContentValues cv = new ContentValues();
            cv.put("type", 0);
            cv.put("url", item.url);
            cv.put("title", item.title);
            cv.put("url_type", item.sourceId);
            cv.put("bitmap_path", item.summary);
            // The incoming position is read as a row index and truncated, so 2.9 selects index 2.
            // The stored position is the computed double, and type is always written as 0.
            int index = (int) item.position;
            double newPos;


            if (count <= index) {
                // An empty table puts the first row at 1.0.
                newPos = (cursor.moveToLast() ? cursor.getDouble(cursor.getColumnIndex("position")) : 0) + 1.0;
            } else if (index == 0) {
                cursor.moveToFirst();
                newPos = cursor.getDouble(cursor.getColumnIndex("position")) / 2;
            } else {
                cursor.moveToPosition(index - 1);
                double pre = cursor.getDouble(cursor.getColumnIndex("position"));
                cursor.moveToPosition(index);
                double post = cursor.getDouble(cursor.getColumnIndex("position"));
                newPos = (pre + post) / 2;
            }

            cv.put("position", newPos);
            context.getContentResolver().insert(UserFavoriteContract.USER_FAVORITE_URI, cv);
            } finally {
                cursor.close();
            }
            return true;
        }
	}
	
	/**
	 * Only rows of type '0' with this url are removed.
	 */
	public static void deleteByUrl(Context context, String url) {
		context.getContentResolver().delete(UserFavoriteContract.USER_FAVORITE_URI, "url=? and type='0'", new String[] { url });
	}
		
	/**
	 * Returns true when at least one row was updated.
	 */
	public synchronized static boolean updatePosition(Context context, int id, double position) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        // The row is matched by _id equal to id.
		return context.getContentResolver().update(UserFavoriteContract.USER_FAVORITE_URI, values, "_id=" + id, null) > 0;
	}
	
	/**
	 * Every row with this exact url gets the new path.
	 */
	public synchronized static boolean updateBitmapPath(Context context, String url, String path) {
		ContentValues values = new ContentValues();
        values.put("bitmap_path", path);
        if(context.getContentResolver().update(UserFavoriteContract.USER_FAVORITE_URI, values, "url = ?", new String[] { url }) > 0){
        	return true;
        } else {
        	return false;
        }
    }
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor queryUrls(Context context) {
		return context.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI, new String[] { "url" }, null, null, null);
	}
	
	/**
	 * Columns are found by name, so projection order does not matter, but every named column must
	 * be in the projection. An icon is decoded through loadIcon for each row, which reads bitmaps.
	 */
	public static synchronized PageInfo cursorToItemFull(Cursor c, Context activity) {
		PageInfo item = new PageInfo();
		item.uid = c.getInt(c.getColumnIndex("_id"));
		item.url = c.getString(c.getColumnIndex("url"));
		item.title = c.getString(c.getColumnIndex("title"));
		item.summary = c.getString(c.getColumnIndex("bitmap_path"));
		item.snapshot = loadIcon(c.getString(c.getColumnIndex("bitmap_path")), item.url, activity);
		item.type = c.getInt(c.getColumnIndex("type"));
		item.position = c.getDouble(c.getColumnIndex("position"));
		item.sourceId = c.getInt(c.getColumnIndex("url_type"));
		return item;
	}
	
	/**
	 * Delete a site based on its unique id.
	 * 
	 * @param removeItem
	 *            The item to be deleted.
	 */
	public synchronized static boolean deleteItem(Context context, PageInfo removeItem) {
	  
		return (context.getContentResolver().delete(UserFavoriteContract.USER_FAVORITE_URI, "_id = " + removeItem.uid,null) > -1);
	}
	
	/**
	 * A null or empty url returns false without running a query.
	 */
	public synchronized static boolean existsUrlInTable(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			Cursor c = context.getContentResolver().query(
					UserFavoriteContract.USER_FAVORITE_URI,
					new String[] { "url" }, "url = ?",
					new String[] { url }, null);
			int count = c.getCount();
			c.close();
			return count > 0;
		}
		return false;
	}
	
	/**
	 * Sorted by position and then by _id, so equal positions keep insertion order. The caller owns
	 * the cursor; LoadSitesTask passes it to the grid adapter.
	 */
	public synchronized static Cursor queryOrderedItems(Context context) {
		return context.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI, UserFavoriteContract.USER_FAVORITE_PROJECTION, 
				 null, null, "position,_id asc");
	}
	
	/**
	 * Add the given item to the nav table if not already present.
	 * 
	 * @param newItem
	 *            Item to be saved.
	 * @return true if the item was inserted.
	 */
	public synchronized static boolean insertIfAbsent(Context context, PageInfo newItem) {
		// Unlike addItem, every field is stored as given, including the caller's type and
		// position.
		if (!urlExists(context, newItem.url)) {
			ContentValues cv = new ContentValues();
			cv.put("url", newItem.url);
			cv.put("title", newItem.title);
			cv.put("bitmap_path", newItem.summary);
			cv.put("type", newItem.type);
			cv.put("position", newItem.position);
			cv.put("url_type", newItem.sourceId);
			return context.getContentResolver().insert(UserFavoriteContract.USER_FAVORITE_URI,
			                       cv) != null;
		}
		return false;
	}
	
	public synchronized static boolean urlExists(Context context, String url) {
		boolean urlExist = false;
		if (url != null) {
			Cursor c = context.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI, new String[]{"url"}, "url = ?", new String[] { url }, null);
			int count = c.getCount();
			c.close();
			if (count > 0) {
				urlExist = true;
			}
		}
		return urlExist;
	}
	
	/**
     * 通过url获取表中该url的内容(实体)
     * @return 该url的内容
     */
	public synchronized static ArrayList queryItemsByUrl(Context context, String url) {
        ArrayList itemList = new ArrayList();
        Cursor c = context.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI, UserFavoriteContract.USER_FAVORITE_PROJECTION, "url = ?", new String[] { url }, null);
        while (c.moveToNext()) {
            itemList.add(cursorToItemFull(c, context));
        }
        c.close();
        return itemList;
    }
	
	/**
	 * 删除表中所有的内容
	 */
	public static void deleteAllItems(Context activity) {
		// A null selection matches and deletes every row.
		activity.getContentResolver().delete(UserFavoriteContract.USER_FAVORITE_URI, null, null);
	}
	
	/**
	 * 通过实体修改跟对应id的行
	 */
	public synchronized static boolean updateItem(Context context, PageInfo item) {
		// url_type is not part of this update, so a change to sourceId is not saved here.
		ContentValues cv = new ContentValues();
		cv.put("url", item.url);
		cv.put("title", item.title);
		cv.put("bitmap_path", item.summary);
		cv.put("type", item.type);
		cv.put("position", item.position);
		
		if(context.getContentResolver().update( UserFavoriteContract.USER_FAVORITE_URI, cv, "_id = " + item.uid, null) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查找下一个position，用于放到最后一个卡片
	 * @return pos
	 */
	public synchronized static int getNextPosition(Context context) {
		// The highest position is read as an int and incremented, so 3.5 gives 4. On an empty
		// table the count is 0, so the result is 1.
		Cursor c = context.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI, null, null, null, "position desc");
		int pos = c.getCount();
		if(c.moveToFirst()) {
			pos = c.getInt(c.getColumnIndex("position"));
		}
		
		c.close();
		return ++pos;
	}
	
	/**
	 * 将实体更新到表中
	 */
	public synchronized static boolean saveItem(Context context, PageInfo item) {
		// Only url and type are written. A null item or an empty url skips the update and still
		// returns true. A positive uid matches by _id; otherwise the row is matched by url.
		boolean success = true;
		if (item != null && !TextUtils.isEmpty(item.url)) {
			ContentValues cv = new ContentValues();
			cv.put("url", item.url);
			cv.put("type", item.type);
			if (item.uid > 0) {
				if (context.getContentResolver().update(UserFavoriteContract.USER_FAVORITE_URI, cv, "_id = "
				        + item.uid, null) <= 0) {
					success = false;
				}
			} else {
			    if(context.getContentResolver().update(UserFavoriteContract.USER_FAVORITE_URI, cv, "url = ? ",
                        new String[] { item.url }) <= 0) {
                    success = false;
                }
			}
		}
		return success;
	}
	
}
