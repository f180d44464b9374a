/*
 * Reads and writes the tb_fav table in the database provided by OnlineBookmarkManager, where
 * folders and bookmarks are rows linked by parent_id and ordered by pos. Every successful insert,
 * update or delete calls scheduleUploadDelayed. A parent id of 0 is replaced by the id of the
 * "mobile" folder, which addFolder finds by title or creates, so new items land under that folder.
 * collectBookmark adds at once when LoginManager reports online; otherwise it registers a
 * LoginSuccessReceiver and opens the login screen, so the add happens after login. createDatabase
 * builds both tables for an account's database file.
 */
package com.qihoo360.browser.bookmark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.menu.ItemMenuManager;

public class BookmarkDao {
	final public static String TAG = BookmarkDao.class.getSimpleName();
	
	/**
	 * findFolderId reads column 0, so id must stay first in this order.
	 */
	final public static String[] COLUMNS = new String[] {
		"id",
		"parent_id",
		"is_folder",
		"title",
		"url",
		"create_time"
	};
	
	/**
	 * Sorts pos descending and takes the first row. It returns -1 for an empty table or on error,
	 * so the first item inserted gets pos 0 (max + 1).
	 */
	public static int getMaxPosition(Context context) {
		Cursor cursor = null;
		int maxPos = -1;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getReadDatabase();
			cursor = db.query("tb_fav", new String[] { "pos" }, null, null, null,
					null, "pos desc");
			if (cursor.moveToFirst()) {
				maxPos = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return maxPos;
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails or throws. An upload is scheduled only
	 * on success.
	 */
	private static long insertBookmark(Context context, ContentValues values) {
		long ret = -1;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getDatabase(false);
			ret = db.insert("tb_fav", null, values);
			if (ret > -1) {
				OnlineBookmarkManager.getInstance().scheduleUploadDelayed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	public static long addFolder(Context context, String title, int parentId) {
		long parentFolderId = parentId;
		// A folder created with parent 0 goes under the mobile folder, except the mobile folder
		// itself (title compared ignoring case), which stays at 0. That exception is what stops
		// getMobileFolderId from recursing: addFolder(mobile, 0) skips this branch.
		if (0 == parentFolderId) {
			if (!context.getString(R.string.bookmark_mobile).equalsIgnoreCase(
					title)) {
				parentFolderId = getMobileFolderId(context);
			}
		}
		
		// An existing folder with the same title and parent is reused, so the same call made twice
		// returns the same id instead of adding a duplicate.
		long folderId = findFolderId(context, title, (int) parentFolderId);
		
		if (folderId <= -1) {
			ContentValues values = new ContentValues();
			values.put("parent_id", parentFolderId);
			values.put("is_folder", 1);
			values.put("title", title);
			values.put("create_time",
					System.currentTimeMillis());
			values.put("last_modify_time",
					System.currentTimeMillis());
			values.put("pos", getMaxPosition(context) + 1);
			
			folderId = insertBookmark(context, values);
		}
		
		return folderId;
	}
	
	/**
	 * The cursor is handed to the activity's managed cursors, so context must be an Activity. Any
	 * exception, including a failed cast, makes the method return null.
	 */
	public static Cursor queryChildren(Context context, int parentId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getReadDatabase();
			cursor = db.query("tb_fav", COLUMNS,
					"parent_id=" + parentId, null,
					null, null, "pos");
			((Activity) context).startManagingCursor(cursor);
		}
		catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		
		return cursor;	
	}
	
	/**
	 * Returns null when the query throws. The cursor is always closed here, after fromCursorTopRow
	 * has read it.
	 */
	public static BookmarkItem getBookmark(long id, Context context) {
		Cursor cursor = null;
		BookmarkItem result = null;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getReadDatabase();
			cursor = db.query("tb_fav", COLUMNS,
					"id=" + id, null, null, null, null);
			if (null == cursor) {
				return null;
			}
			
			result = BookmarkItem.fromCursorTopRow(cursor);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Opens or creates the account's database file, then creates tb_misc with a db_version row of
	 * 1 and the tb_fav table. The CREATE TABLE statements have no IF NOT EXISTS, so calling this
	 * on a file that already has them throws.
	 */
	public static void createDatabase(Context context, String account)
	{
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(OnlineBookmarkManager.getDbFile(context, account), null);
			                                                   
		db.execSQL("CREATE TABLE [tb_misc] (" +
                "[key] varchar(64) PRIMARY KEY, " +  
				"[value] varchar(128) default 0," +
                "[reserved] int DEFAULT 0" +                                        
                ")");
		db.execSQL("insert into tb_misc('key', 'value') values('db_version', '1');");
		db.execSQL("CREATE TABLE [tb_fav] ([id] INTEGER PRIMARY KEY AUTOINCREMENT," +
                "[parent_id] int default 0," +                                                        
				"[is_folder] tinyint check(is_folder in (0,1))," +  //whether it is a folder 
				"[title] varchar(256)," +  //title, could be null in case of url is there
				"[url] varchar(1024)," +  //url, could be null in case of folder
				"[pos] int default 0," +  //position, could be null
				"[create_time] bigint," +  
				"[last_modify_time] bigint default 0," + 
                "[is_best] tinyint default 0," +                                                     
                "[reserved] int default 0" +                                        
                ")");
		db.close();
	}
	
	public static void collectBookmark(Context context, String title,
			String url, long parentId) {
		// The stats counter is bumped whenever the user is online, whether or not the add
		// succeeded. Message 2003 is sent only on success.
		if (LoginManager.getInstance().isOnline()) {
			if (BookmarkDao.addBookmark(context, title, url, parentId)) {
				MessageBus.getInstance().send(2003);
				BrowserUtils.showToast(R.string.add_to_online_bookmark_success, context);
			}
			StatsManager.getInstance().add(StatCodes.addressBarBookmarkMenu, 1);
		} else {
			// The receiver unregisters itself in its onReceive, so each call here registers a new
			// one-shot receiver.
			context.registerReceiver(new LoginSuccessReceiver(title, url), new IntentFilter(
					"com.qihoo.padbrowser7.LOGIN_SUCCESS"));
			
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("path_url_to_collect", url);
			intent.putExtra("path_url_title_to_collect", title);
			context.startActivity(intent);
		}
	}
	
	
	public static boolean deleteBookmark(int id, Context context) {
		boolean ret = false;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getDatabase(false);
			// Success means at least one row was removed; a missing id returns false without
			// scheduling an upload.
			if (db.delete("tb_fav", "id=" + id,	null) > 0) {
				OnlineBookmarkManager.getInstance().scheduleUploadDelayed();
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private static boolean updateBookmark(Context context, int id, ContentValues values) {
		boolean ret = false;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getDatabase(false);
			if (db.update("tb_fav", values, "id=" + id, null) > 0) {
				OnlineBookmarkManager.getInstance().scheduleUploadDelayed();
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Changes only the title and modification time; url, parent and pos are left as they are.
	 */
	public static boolean renameBookmark(String newTitle, int id, Context context) {
		ContentValues values = new ContentValues();
		values.put("title", newTitle);
		values.put("last_modify_time", System.currentTimeMillis());
		
		return updateBookmark(context, id, values);
	}
	
	public static boolean editBookmark(String title, String url, int id, int parentId, Context context) {
		boolean ret = false;
		// The title is checked before the url. Either being empty shows a toast and returns false
		// without touching the database.
		if (title.equals("")) {
			Toast.makeText(context,
					context.getResources().getString(R.string.bookmark_name_cannot_null),
					Toast.LENGTH_SHORT).show();
		}
		else if (url.equals("")) {
			Toast.makeText(context, context.getResources().getString(R.string.bookmark_url_cannot_null),
					Toast.LENGTH_SHORT).show();
		}
		else {
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("title", title);
			values.put("last_modify_time", System.currentTimeMillis());
			values.put("parent_id", parentId);
			
			ret = updateBookmark(context, id, values);
		}
		
		return ret;
	}
	
	public static int countBookmarks(Context context) {
		int count = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getReadDatabase();
			// Only rows with is_folder=0 are counted, so folders are excluded. The count is 0 on
			// error.
			cursor = db.query("tb_fav", new String[]{"id"}, "is_folder=0", null, null, null, null);
			count = cursor.getCount();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return count;
	}
	
	/**
	 * Returns the id of the first folder with this title and parent, or -1 when there is none or on
	 * error.
	 */
	private static long findFolderId(Context context, String name,
			int parentId) {
		long parentFolderId = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getReadDatabase();
			cursor = db.query("tb_fav", 
					COLUMNS,
					"is_folder=1 and title=? and parent_id=?", 
					new String[] { name, String.valueOf(parentId) }, null, null, null);
			
			if (cursor.moveToFirst())
			parentFolderId = cursor.getLong(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return parentFolderId;
	}
	
	public static String getBookmarkTitle(int id, Context context) {
		// The online_favorite string is the fallback when no row has this id.
		String bookname = context.getResources().getString(R.string.online_favorite);
		BookmarkItem item = getBookmark(id, context);
		if (item != null) { 
			bookname = item.getTitle();
		}
		
		return bookname;
	}
	
	public static boolean addBookmark(Context context, String title, String url, long parentId) {	
		// Parent 0 means the mobile folder, which is created here if it is missing.
		if (0 == parentId) {
			parentId = getMobileFolderId(context);
		}
		
		// A bookmark counts as a duplicate only when title, url and parent all match exactly.
		if (bookmarkExists(context, title, url, parentId)){
			BrowserUtils.showToast(R.string.bookmark_is_exist, context);
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("parent_id", parentId);
		values.put("is_folder", 0);
		values.put("title", title);
		values.put("create_time", System.currentTimeMillis());
		values.put("last_modify_time", System.currentTimeMillis());
		values.put("url", url);
		values.put("pos", getMaxPosition(context) + 1);
		
		long ret = insertBookmark(context, values);
		
		return ret > -1;
	}
	
	/**
	 * Returns the mobile folder's id, creating the folder on first use, or -1 if the insert fails.
	 */
	public static long getMobileFolderId(Context context) {
		return addFolder(
				context, context.getString(R.string.bookmark_mobile), 0);
	}
	
	public static void showBookmarkDialog(int id, Context context)
	{
		BookmarkItem item = getBookmark(id, context);
		if (item != null) {
			ItemMenuManager.getInstance().showMenu(context, item, 4);
		}
	}
	
	private static boolean bookmarkExists(Context context, String title,
			String url, long parentId) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OnlineBookmarkManager.getInstance().getReadDatabase();
			cursor = db.query("tb_fav", null,
					"title=? and url=? and parent_id=?", 
					new String[] { title, url, String.valueOf(parentId) },
					null, null, null);
			if (cursor != null) {
				ret = cursor.getCount() > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return ret;
	}
	
	/**
	 * Copies rows from BookmarkHelper.queryBookmarks(context, 0) into the mobile folder, reading
	 * column 1 as url and column 5 as title. A failed single add is only logged. The result is
	 * true with a success toast once the loop ends, and false with a failure toast if the folder
	 * id is -1 or anything throws.
	 */
	public static boolean backupLocalBookmarks(Context context) {
		Cursor cursor = BookmarkHelper.queryBookmarks(context, 0);
		try {
		long mobileFolderId = getMobileFolderId(context);
		String url;
		String title;
		if (-1 < mobileFolderId) {
			while (cursor.moveToNext()) {
				url = cursor.getString(1);
				title = cursor.getString(5);
				// Checking here first keeps addBookmark's "already exists" toast from appearing
				// for each row that is already present.
				if (!bookmarkExists(context, title, url, mobileFolderId)) {
					if (!addBookmark(context, title, url, mobileFolderId)) {						
						Logger.warn(TAG, "failed to backup local bookmark:" + url);
					}
				}
			}
			
			BrowserUtils.showToast(R.string.bookmark_backup_success, context);
			
			return true;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// This runs on every path, including the success return, so the source cursor is
			// always closed.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		BrowserUtils.showToast(R.string.bookmark_backup_fail, context);
		
		return false;
	}
}
