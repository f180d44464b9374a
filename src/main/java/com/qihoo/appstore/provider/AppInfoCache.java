/*
 * Caches per-app detail text, a PNG icon and screenshot paths in a content provider table keyed by
 * package id (apkid), and reads the detail back. Most writers first call isCacheAvailable, which
 * compares free cache space with a limit of a tenth of the database partition. Saves try an update
 * by apkid and insert only when no row matched. Rows inserted by saveAppInfo carry bUpdateDetail 1
 * and icon-only rows from saveLogIcon carry 0; getAppDetail returns detail only for the former.
 * clearIfOversized and clearAll empty the table, and getDbSizeKb and getCacheLimitKb read the file
 * appinfo.db that the provider's helper creates.
 */
package com.qihoo.appstore.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StatFs;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.appinfo.App.AppDetail;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppInfoCache implements BaseColumns {
	
	/**
	 * Partition size in KB, computed by getCacheLimitKb and kept for the life of the process; 0
	 * means not yet known, which forces a fresh StatFs read on the next call.
	 */
	private static long partitionSizeKb = 0;
	
	//content uri
	public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.appstore_appinfo/appinfocache");
		
	/**
	 * Returns -1 when the cache is unavailable and also when an existing row was updated. After an
	 * insert it returns the new row id, or 0 if the insert threw or gave a null URI. app.detail
	 * must be non-null, because both the update path and the insert path read its fields.
	 */
	public static long saveAppInfo(Context context,App app){
		long rowId = -1;
		if(!isCacheAvailable(context)){
		    	DebugLog.debug("cb", "skip sql operation");
		    	return rowId;
		}
		// Trying the update first keeps one row per apkid for rows written here. A row made
		// earlier by saveLogIcon is updated in place and becomes a detail row.
		if (updateAppInfo(context, app) <= 0) {
			ContentValues values = new ContentValues();
			values.put("apkid", app.getPackageName());
			values.put("corp", app.detail.corp);
			values.put("brief", app.detail.brief);
			values.put("publictime", app.detail.publicTime);
			values.put("baike_name", app.detail.baikeName);
			values.put("is_advers", app.detail.isAdvers);
			values.put("is_charge", app.detail.isCharge);
			values.put("os_version", app.detail.osVersion);
			values.put("language", app.detail.language);
			values.put("update_time", app.detail.updateTime);
			values.put("update_info", app.detail.updateInfo);
			values.put("thumb_path", app.detail.thumbPath);
			// insertRow copies bUpdateDetail but not thumb_num, so on a fresh insert thumb_num
			// stays NULL until updateThumbPaths sets it.
			values.put("thumb_num", 0);
			values.put("bUpdateDetail", 1);
			
			Uri uri = null;
			try {
				uri = context.getContentResolver().insert(CONTENT_URI, values);
			} catch (Exception e) {
				
			}
			rowId = uri != null ? ContentUris.parseId(uri) : 0;
		}
		return rowId;
	}
	
	/**
	 * Both branches remove the table's rows. When the database file is at least as large as the
	 * available cache space, it queries each _id and deletes the rows one at a time through
	 * single-row URIs, counting them in id for the log. Otherwise clearAll issues one delete with
	 * no selection.
	 */
	public static void clearIfOversized(Context context) {
		//文件空间不足
		if (getDbSizeKb(context) >= AppUtils.getAvailableCacheSpace(context)){
			ContentResolver resolver = context.getContentResolver();
			int id = 0; 
			Cursor cursor = null;
			try {
			cursor = context.getContentResolver().query(CONTENT_URI, 
					new String[] {_ID}, 
					null, 
					null, 
					null);
			// A null cursor or an exception partway through ends in the catch block, and any rows
			// not yet reached are left in place.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					id++;
					long key = cursor.getLong(0);
					resolver.delete(ContentUris.withAppendedId(CONTENT_URI, key), null, null);
					cursor.moveToNext();
				}
			}			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null){
					cursor.close();
				}				
				DebugLog.debug("cb", "delete " + id);
			}
		}else {
			//否则清空全部缓存
			clearAll(context);
		}
	}
	
	/**
	 * Stores at most the first six paths, joined with ';' and no trailing separator, plus their
	 * count, on the row whose apkid matches. For example, [a, b, c] gives thumb_local_path "a;b;c"
	 * and thumb_num 3, while eight paths keep only the first six. An empty list writes an empty
	 * string with count 0, and no row is inserted when none matches.
	 */
	public static void updateThumbPaths(Context context,App app,ArrayList<String> thumbPaths) {
		if (!isCacheAvailable(context)){
	    	DebugLog.debug("cb", "skip sql operation");
	    	return;
		}
		
		String strWhere = "apkid=?";
		ContentValues values = new ContentValues();
		int thumbNum = thumbPaths.size();
		if (thumbNum > 6){
			thumbNum = 6;
		}
		values.put("thumb_num", thumbNum);
		String thumbs = "";
		for (int i = 0; i < thumbNum; i++) {
			thumbs += thumbPaths.get(i);
			if (i!= thumbNum - 1){
				thumbs += ";";
			}
		}
		values.put("thumb_local_path", thumbs);
		
		try {
			context.getContentResolver().update(CONTENT_URI, values, strWhere, new String[]{app.getPackageName()});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes the bitmap as PNG bytes into log_icon on the row for safe_apk_id. If no row matched,
	 * it inserts a row holding only apkid, the icon and bUpdateDetail 0, which getAppDetail treats
	 * as having no detail. An empty id or a null bitmap does nothing.
	 */
	public static void saveLogIcon(Context context,String safe_apk_id,Bitmap bitmap) {
		if (TextUtils.isEmpty(safe_apk_id) || bitmap == null){
			return;
		}
		
		if (!isCacheAvailable(context)){
	    	DebugLog.debug("cb", "skip sql operation");
	    	return;
		}
		
		if (updateLogIcon(context, safe_apk_id, bitmap) <= 0) {
			ContentValues values = new ContentValues();
			values.put("apkid", safe_apk_id);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (out != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
				values.put("log_icon", out.toByteArray());
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			values.put("bUpdateDetail", 0);
			try {
				context.getContentResolver().insert(CONTENT_URI, values);
			} catch (Exception e) {
				
			}
		}	
	}
	
	
	
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the cursor
	 * must include thumb1 to thumb6; a null projection returns every column.
	 */
	private static int[] getThumbColumnIndexes(Cursor cursor) {
		return new int[] {
		    cursor.getColumnIndexOrThrow("thumb1"),
			cursor.getColumnIndexOrThrow("thumb2"),
			cursor.getColumnIndexOrThrow("thumb3"),
			cursor.getColumnIndexOrThrow("thumb4"),
			cursor.getColumnIndexOrThrow("thumb5"),
			cursor.getColumnIndexOrThrow("thumb6")
		};
	}
			
	
	/**
	 * Returns the number of rows updated. It returns 0 on bad input, an unavailable cache or a
	 * thrown update, and saveLogIcon takes 0 as the signal to insert. The byte stream is closed
	 * only after the update.
	 */
	private static int updateLogIcon(Context context,String safe_apk_id,Bitmap bitmap){
		int colUpdated = 0;
		if (TextUtils.isEmpty(safe_apk_id) || bitmap == null){
			return colUpdated;
		}
		
		if (!isCacheAvailable(context)){
	    	DebugLog.debug("cb", "skip sql operation");
	    	return colUpdated;
		}
		
		String strWhere = "apkid=?";
		ContentValues values = new ContentValues();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (out != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
			values.put("log_icon", out.toByteArray());

			try {
				colUpdated = context.getContentResolver().update(CONTENT_URI,
						values, strWhere, new String[]{safe_apk_id});
			} catch (Exception e) {

			}

			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return colUpdated;
	}


	
	/**
	 * Returns null when no row matches apkid or when the first match has bUpdateDetail 0 (an
	 * icon-only row). Unlike the writers, it does not check isCacheAvailable. All column lookups
	 * run before the flag check.
	 */
	public static App.AppDetail getAppDetail(Context context, App app) {
		AppDetail detail = null;
		String selection = "apkid=?" ;
		String[] selectionArgs = new String[]{app.getPackageName()};
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
		
		try {
			if (cursor.moveToFirst()				
					&& cursor.getCount() > 0) {
				int idColumn = cursor.getColumnIndexOrThrow(_ID);
				int bUpdateDetailColumn = cursor.getColumnIndexOrThrow("bUpdateDetail");
				int corpColumn = cursor.getColumnIndexOrThrow("corp");
				int briefColumn = cursor.getColumnIndexOrThrow("brief");
				int publicTimeColumn = cursor.getColumnIndexOrThrow("publictime");
				int baikeNameColumn = cursor.getColumnIndexOrThrow("baike_name");
				
				int isAdversColumn = cursor.getColumnIndexOrThrow("is_advers");
				int isChargeColumn = cursor.getColumnIndexOrThrow("is_charge");
				int osVersionColumn = cursor.getColumnIndexOrThrow("os_version");
				int languageColumn = cursor.getColumnIndexOrThrow("language");
				int updateTimeColumn = cursor.getColumnIndexOrThrow("update_time");
				int updateInfoColumn = cursor.getColumnIndexOrThrow("update_info");
				
				int thumbNumColumn = cursor.getColumnIndexOrThrow("thumb_num");
				int thumbPathColumn = cursor.getColumnIndexOrThrow("thumb_path");
				
				int[] thumbColumns = getThumbColumnIndexes(cursor);
				
				int thumLocalPathColumn = cursor.getColumnIndexOrThrow("thumb_local_path");

				
				if (cursor.getInt(bUpdateDetailColumn) != 0){
					    detail = new AppDetail();
				
						detail.corp = cursor.getString(corpColumn);
						detail.brief = cursor.getString(briefColumn);
						detail.publicTime = cursor.getString(publicTimeColumn);
						detail.baikeName = cursor.getString(baikeNameColumn);
						
						detail.isAdvers = cursor.getInt(isAdversColumn);
						detail.isCharge = cursor.getInt(isChargeColumn);
						detail.osVersion = cursor.getString(osVersionColumn);
						detail.language = cursor.getString(languageColumn);
						detail.updateTime = cursor.getString(updateTimeColumn);
						detail.updateInfo = cursor.getString(updateInfoColumn);
						detail.thumbPath = cursor.getString(thumbPathColumn);
						
						// Screenshot data is not loaded here: thumbs is null and thumbNum is 0
						// whatever the row's thumb_num holds.
						detail.thumbs = null;
						detail.thumbNum = 0;	
			    }
			}
		}  finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return detail;
	}

	/**
	 * One delete with a null selection removes every row; any failure is printed and swallowed.
	 */
	public static void clearAll(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		try {
			contentResolver.delete(CONTENT_URI, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DebugLog.debug("cb", "delete ");
		}

	}
	
	/**
	 * Overwrites the detail columns on rows whose apkid matches and returns how many changed. It
	 * returns 0 if none matched, the cache is unavailable or the update threw. It also resets
	 * thumb_num to 0 and marks the row as a detail row with bUpdateDetail 1.
	 */
	private static int updateAppInfo(Context context,App app){
		int colUpdated = 0;
		if(!isCacheAvailable(context)){
	    	DebugLog.debug("cb", "skip sql operation");
	    	return colUpdated;
		}
		String selection = "apkid=?";
		ContentValues values = new ContentValues();		
		values.put("corp", app.detail.corp);
		values.put("brief", app.detail.brief);
		values.put("publictime", app.detail.publicTime);
		values.put("baike_name", app.detail.baikeName);
		values.put("is_advers", app.detail.isAdvers);
		values.put("is_charge", app.detail.isCharge);
		values.put("os_version", app.detail.osVersion);
		values.put("language", app.detail.language);
		values.put("update_time", app.detail.updateTime);
		values.put("update_info", app.detail.updateInfo);
		values.put("thumb_path", app.detail.thumbPath);
		values.put("thumb_num", 0);
		values.put("bUpdateDetail", 1);
		try {		
			colUpdated = context.getContentResolver().update(CONTENT_URI, values, selection, new String[]{app.getPackageName()});
		} catch (Exception e) {
			
		}
		return colUpdated;
	}
	
	/**
	 * True only when the space reported by AppUtils is strictly greater than the limit; equality
	 * counts as unavailable.
	 */
	public static boolean isCacheAvailable(Context context){
		return AppUtils.getAvailableCacheSpace(context) > getCacheLimitKb(context);
		
	}

	
	/**
	 * Integer division truncates, so a 5000-byte file reports 4 KB. A missing file has length 0.
	 */
	public static long getDbSizeKb(Context context) {
		final File databasePath = context.getDatabasePath("appinfo.db");
		if (databasePath == null) {
			return 0;
		} else {
			DebugLog.debug("cj", "AppInfoDbSize=" + (databasePath.length() / 1024));
			return databasePath.length() / 1024;
		}
	}
	
	/**
	 * 得到分配给缓存的空间的大小,单位Kb,为数据库所在分区的10%.
	 * 取不到分区大小时为16兆.
	 */
	private final static long getCacheLimitKb(Context context){
		// blockSize is held as a long so the multiplication runs in long arithmetic. For example,
		// 1,000,000 blocks of 4096 bytes give 4,000,000 KB and a limit of 400,000 KB.
		if (partitionSizeKb == 0){
			final File databasePath = context.getDatabasePath("appinfo.db");
			StatFs fs = new StatFs(databasePath.getParent());
			long blockSize = fs.getBlockSize();
			partitionSizeKb = fs.getBlockCount() * blockSize  / 1024;
		}
		// A zero or negative partition size falls back to a fixed limit of 16384 KB.
		if (partitionSizeKb <= 0){
			return 1024 * 16;
		}
		return partitionSizeKb * 10 / 100;
	}
}
