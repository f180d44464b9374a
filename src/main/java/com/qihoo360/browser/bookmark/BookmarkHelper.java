/*
 * Static helpers over the browser's bookmarks content provider, where one table holds both
 * bookmark rows (bookmark=1) and history rows (bookmark=0), grouped by a parent id. Query methods
 * return cursors for a folder, recent history and frequent visits. Write methods insert, update,
 * refresh and delete rows, often showing toasts. The dialog helpers attach listener classes that
 * call back into these methods on the positive button. Methods built on managedQuery cast the
 * context to Activity, so they need an Activity.
 */
package com.qihoo360.browser.bookmark;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.menu.ItemMenuManager;

/**
 * 收藏夹帮助类。提供收藏夹相关的接口
 * 
 */
public class BookmarkHelper {

	/**
	 * Returns -2 when no row has the id, so a following hasTitle call searches under parent -2.
	 */
	public static int getParentId(int id, Context context) {
		Cursor cursor = ((Activity)context).managedQuery(BrowserUris.BOOKMARKS_URI,
				BrowserUris.BOOKMARK_PROJECTION, "_id=" + id, null, null);
		if (cursor.moveToFirst()) {
			// 第11列为parent
			return cursor.getInt(11);
		}
		return -2;
	}

	/**
	 * History rows that were visited and dated, newest first; the caller owns the cursor.
	 */
	public static Cursor queryRecentHistory(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(BrowserUris.BOOKMARKS_URI,
				BrowserUris.BOOKMARK_PROJECTION, "visits > 0 AND date > 0 "
						+ "and bookmark=0 AND type=0", null, "date DESC");
		return cursor;
	}

	
	/**
	 * Rows directly under one parent in insertion order; BookmarkAdapter hands this cursor to the
	 * activity to manage.
	 */
	public static Cursor queryBookmarks(Context context, int parentId) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(BrowserUris.BOOKMARKS_URI,
				BrowserUris.BOOKMARK_PROJECTION, "bookmark=1 and type=0 and parent=" + parentId,
				null, "_id ASC");
		return cursor;
	}

	/**
	 * Returns null instead of an empty cursor; a non-null cursor is managed by the activity.
	 */
	private static Cursor findByUrl(String url, Context context) {
		// 根据url查找记录
		Cursor cursor = ((Activity)context).managedQuery(BrowserUris.BOOKMARKS_URI, BrowserUris.BOOKMARK_PROJECTION,
				"url=?", new String[] { url }, null);
		if (cursor.getCount() != 0) {
			return cursor;
		}
		return null;
	}

	/**
	 * type: 1 清空历史, 2 删除收藏, 3 删除历史, 其它 重置访问次数
	 */
	public static final CustomDialog showDeleteDialog(Context context, int itemId, int type) {
		// Types 2 and 3 share DeleteItemListener, which uses the type only to choose its toast.
		// Any type other than 1, 2 or 3 resets visits behind the delete dialog. The dialog is
		// already shown when returned, so callers may only adjust it, for example by retitling.
		CustomDialog dialog;
		if (type == 1) {
			dialog = DialogFactory.createClearHistoryDialog(context,
					new ClearHistoryListener(context));
			dialog.show();
		} else if(type != 2 && type != 3){
			dialog = DialogFactory.createDeleteBookmarkDialog(context,
					new ResetVisitsListener(context, itemId));
			dialog.show();
		}else {
			dialog = DialogFactory.createDeleteBookmarkDialog(context,
					new DeleteItemListener(itemId, context, type));
			dialog.show();
		}
		return dialog;
	}

	public static final void showItemMenu(int currentId, int favoriteFolderId,
			Context context) {
		BookmarkItem item = getItem(currentId, context);
		ItemMenuManager.getInstance().showMenu(context, item, 2);
	}

	/**
	 * Both quick-link paths start an AsyncTask and return at once; results appear later as toasts.
	 */
	public static void addNavEntry(Context context, PageInfo entry) {
		new AddQuickLinkEntryTask(entry, context).execute();
	}

	public static void addQuickLink(Context context, String title, String url) {
		new AddQuickLinkTask(context, url, title).execute();
	}

	public static void copyToClipboard(CharSequence text, Context context) {
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(text);
	}

	public static boolean updateTitle(String title, int itemId, Context context) {
		// 标题不能重复
		if (title == null || title.trim().equals("")) {
			return false;
		}
		// The duplicate check covers only the item's siblings under the same parent. Renaming to a
		// sibling's title returns false without writing, and a successful rename also bumps the
		// date.
		int parentId = getParentId(itemId,context);
		if (hasTitle(title, parentId, context)){
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("date", System
				.currentTimeMillis());
		int count = context.getContentResolver().update(BrowserUris.BOOKMARKS_URI, values,
				"_id=" + itemId, null);
		return count > 0;
	}

	public static boolean updateBookmark(String title, String url, int itemId, int parentId,
			 Context context) {
		// The trimmed values are used for both the duplicate check and the stored row.
		title = title.trim();
		url = url.trim();
		// 已经存在则只更新时间
		if (refreshCreated(title, url, parentId, context)) {
			BrowserUtils.showToast(R.string.operation_success, context);
			// An exact match returns false even though a success toast is shown, because only its
			// created time was refreshed.
			return false;
		}
		// 记录修改数据库修改
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("bookmark", 1);
		values.put("url", url);
		values.put("title", title);
		// The update is keyed by _id, so a new parentId moves the row to another folder.
		values.put("parent", parentId);
		values.put("date", System.currentTimeMillis());
		int count = resolver.update(BrowserUris.BOOKMARKS_URI, values,
				"_id=" + itemId, null);
		if (count > 0) {
			BrowserUtils.showToast(R.string.operation_success, context);
			return true;
		}
		return false;
	}

	public static boolean addBookmark(String title, String url, int parentId, Context context) {
		url = url.trim();
		// An empty or null title is replaced by the trimmed URL.
		if (TextUtils.isEmpty(title))
			title = url;
		else
			title = title.trim();
		// 如果存在该记录，将时间修改为最新。提示已经收藏
		if (refreshCreated(title, url, parentId, context)) {
			BrowserUtils.showToast(R.string.bookmark_is_exist, context);
			return false;
		}
		// A row with the same URL in any folder or in history only lends its favicon. A new row is
		// inserted and the existing one is left as it is.
		Cursor cursor = BookmarkHelper.findByUrl(url, context);
		if (cursor != null) {
			cursor.moveToFirst();
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("url", url);
			values.put("parent", parentId);
			values.put("bookmark", 1);
			values.put("created", System
					.currentTimeMillis());
			// 第6列为favicon
			values.put("favicon",
					cursor.getBlob(6));
			values.put("date", System
					.currentTimeMillis());
			resolver.insert(BrowserUris.BOOKMARKS_URI, values);
		} else {
			// 插入收藏夹
			BookmarkHelper.insertBookmark(title, url, parentId, context);
		}
		// The success toast and true are given in both branches; the insert result is not checked.
		BrowserUtils.showToast(R.string.add_to_local_collection_sucdess, context);
		return true;
	}

	public static Cursor queryFrequentVisits(Context context) {
		ContentResolver resovler = context.getContentResolver();
		Cursor cursor = resovler.query(BrowserUris.BOOKMARKS_URI,
				BrowserUris.BOOKMARK_PROJECTION,
				"type=0 and visits>1 and bookmark =0", null,
				"visits DESC, date DESC");
		return cursor;
	}

	public static BookmarkItem getItem(int itemId, Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(BrowserUris.BOOKMARKS_URI,
				BrowserUris.BOOKMARK_PROJECTION, "_id=" + itemId, null, null);
		if (cursor != null) {
			// The cursor is closed here, so the caller gets only the BookmarkItem that readFirst
			// built from it.
			BookmarkItem item = BookmarkItem.readFirst(cursor);
			cursor.close();
			return item;
		}
		return null;
	}

	public static final void resetVisits(Context context, int currentId) {
		ContentValues values = new ContentValues();
		values.put("visits", 0);
		// Only bookmark rows are affected, and the toast is shown even if no row matched.
		context.getContentResolver().update(BrowserUris.BOOKMARKS_URI, values, 
				"bookmark = 1 and _id ="+ currentId, null);
		BrowserUtils.showToast(R.string.operation_success, context);
	}

	
	public static void insertBookmark(String title, String url, int parentId, Context context) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("parent", parentId);
		values.put("bookmark", 1);
		values.put("created", System.currentTimeMillis());
		values.put("date", System.currentTimeMillis());
		resolver.insert(BrowserUris.BOOKMARKS_URI, values);
	}

	private static boolean hasTitle(String newTitle, int parentId, Context context) {
		// Matches the exact title only among rows whose parent equals parentId.
		Cursor cursor = ((Activity)context).managedQuery(BrowserUris.BOOKMARKS_URI, BrowserUris.BOOKMARK_PROJECTION,  
				"title=? and parent =" + parentId,
				new String[] { newTitle }, null);
		int count = cursor.getCount();
		return count != 0;
	}

	public final static int clearHistory(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// Deletes every history row, then clears searches, the bitmap cache, and posts message
		// 6001. The count returned covers only the deleted rows, so ClearHistoryListener toasts
		// only when some existed.
		int deleted = resolver.delete(BrowserUris.BOOKMARKS_URI, "bookmark=0", null);
		BrowserHistory.clearSearches(resolver);
		BitmapCache.clearCache(context);
		MessageBus.getInstance().sendMessage(6001);
		return deleted;
	}

	public static boolean deleteBookmark(int id, Context context) {
		// Deletes by id whatever the row's kind, which is how both folders and bookmarks are
		// removed.
		int deleted = context.getContentResolver().delete(BrowserUris.BOOKMARKS_URI, "_id=" + id, null);
		return deleted > 0;
	}

	public static boolean refreshCreated(String title, String url, int parentId, Context context) {
		ContentResolver resolver = context.getContentResolver();
		// All three values and bookmark=1 must match; only the created time of the first match,
		// found by its id in column 0, is updated.
		Cursor cursor = ((Activity)context).managedQuery(BrowserUris.BOOKMARKS_URI, BrowserUris.BOOKMARK_PROJECTION, 
				"title=? and url=? and parent=? and bookmark=1",
				new String[] { title, url, String.valueOf(parentId)}, null);
		if (cursor.getCount() != 0) {
			// 修改已保存的时间
			ContentValues values = new ContentValues();
			values.put("created", System
					.currentTimeMillis());
			cursor.moveToFirst();
			int id = cursor.getInt(0);
			resolver.update(BrowserUris.BOOKMARKS_URI, values, "_id=" + id, null);
			return true;
		}
		return false;
	}

	public static String getUrl(int id, Context context) {
		BookmarkItem item = getItem(id, context);
		// Returns an empty string for a missing row, so copying it puts empty text on the
		// clipboard.
		return item != null?item.getUrl():"";
	}
}
