/*
 * Holds one bookmark or history row and builds it from a Cursor using one of two column layouts.
 * fromCursor, and readFirst through it, read id, url, flags, title, type, parent id and icon from
 * columns 0, 1, 4, 5, 10 and 11. listFromCursor and fromCursorTopRow read id, parent id, type,
 * title and url from columns 0 to 4. All factories return null for a null or empty cursor.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class BookmarkItem {
	private int type;
	private String title;
	private String url;
	private int parentId;
	private int id;
	private int flags;
	private Bitmap icon;

	@SuppressWarnings("unused")
	private Bitmap extraIcon;

	/**
	 * Moves to the first row before delegating, because fromCursor reads whatever row is current.
	 */
	public static BookmarkItem readFirst(Cursor c) {
		if (c == null || c.getCount() == 0) {
			return null;
		}
		c.moveToFirst();
		return BookmarkItem.fromCursor(c);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList listFromCursor(Cursor c, Context cxt) {
		if (c == null || c.getCount() == 0) {
			return null;
		}
		ArrayList al = new ArrayList();
		while (c.moveToNext()) {
			BookmarkItem bookmarkItem = new BookmarkItem();
			bookmarkItem.id = c.getInt(0);
			bookmarkItem.type = c.getInt(2);
			bookmarkItem.title = c.getString(3);
			bookmarkItem.url = c.getString(4);
			bookmarkItem.parentId = c.getInt(1);
			al.add(bookmarkItem);
		}

		return al;
	}

	/**
	 * Reads the current row without moving the cursor, so the caller must position it first, as
	 * CursorAdapter does before calling bindView.
	 */
	public static BookmarkItem fromCursor(Cursor c) {
		if (c == null || c.getCount() == 0) {
			return null;
		}
		BookmarkItem bookmarkItem = new BookmarkItem();
		bookmarkItem.id = c.getInt(0);
		bookmarkItem.type = c.getInt(10);
		bookmarkItem.title = c.getString(5);
		bookmarkItem.url = c.getString(1);
		bookmarkItem.flags = c.getInt(4);
		bookmarkItem.parentId = c.getInt(11);
		bookmarkItem.icon = BitmapCache.decodeFromCursor(c);
		bookmarkItem.extraIcon = null;
		return bookmarkItem;
	}

	public static BookmarkItem fromCursorTopRow(Cursor c) {
		if (c == null || c.getCount() == 0) {
			return null;
		}
		c.moveToFirst();
		BookmarkItem bookmarkItem = new BookmarkItem();
		bookmarkItem.id = c.getInt(0);
		bookmarkItem.type = c.getInt(2);
		bookmarkItem.title = c.getString(3);
		bookmarkItem.url = c.getString(4);
		bookmarkItem.parentId = c.getInt(1);
		return bookmarkItem;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setParentId(int pid) {
		parentId = pid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getFlags() {
		return flags;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getParentId() {
		return parentId;
	}
}
