package com.qihoo.appstore.provider.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo360.browser.downloads.DownloadManager;
import com.qihoo360.browser.downloads.DownloadsUris;

import java.io.ByteArrayOutputStream;

/**
 * The app store's view of the browser's downloads store: its rows carry source 'appstore', and
 * the tasks table keeps each started app's id, title and icon.
 */
public class DownloadStatus extends DownloadsUris {
    public static final Uri appstoreUri = CONTENT_URI;
    public static final Uri allTasksUri = Uri.parse("content://" + AUTHORITY + "/tasks");
    public static final String[] appstoreProjection = { "_id", "title", "description", "status", "total_bytes",
            "current_bytes", "apkid", "lastmod", "_data", "source", "completed" };
    public static final String[] allTasksProjection = { "_id", "apkid", "title", "downloadicon" };

    public static boolean isStatusPaused(int status) {
        return status == 193;
    }

    /** Pending, running or waiting; not paused (193) or stopped (199). */
    public static boolean isDownloadingStatus(int status) {
        return isInProgress(status) && status != 193 && status != 199;
    }

    /** The row as the app store's tabs read it; null when it is gone. */
    public static DownloadInfo queryDownloadInfo(Context context, long id) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CONTENT_URI, id), new String[] {
                "_id", "title", "apkid", "status", "current_bytes", "total_bytes", "_data" }, null, null, null);
        DownloadInfo info = null;
        if (c.moveToFirst()) {
            info = new DownloadInfo();
            info.id = c.getLong(0);
            info.title = c.getString(1);
            info.packageName = c.getString(2);
            info.status = c.getInt(3);
            info.currentBytes = c.getLong(4);
            info.totalBytes = c.getLong(5);
            info.filePath = c.getString(6);
        }
        c.close();
        return info;
    }

    private static void setStatus(ContentResolver cr, long id, int status, String where) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        cr.update(ContentUris.withAppendedId(CONTENT_URI, id), values, where, null);
    }

    public static void pauseDownload(ContentResolver cr, long id) {
        setStatus(cr, id, 193, "status IN (190, 192)");
    }

    /** Pending again; the download service continues from the bytes already fetched. */
    public static void resumeDownload(ContentResolver cr, long id) {
        setStatus(cr, id, 190, null);
    }

    public static void togglePause(ContentResolver cr, long id) {
        Cursor c = cr.query(ContentUris.withAppendedId(CONTENT_URI, id), new String[] { "status" }, null, null, null);
        boolean paused = c.moveToFirst() && isStatusPaused(c.getInt(0));
        c.close();
        if (paused) {
            resumeDownload(cr, id);
        } else {
            pauseDownload(cr, id);
        }
    }

    /** Drops the file and fetches again from the start. */
    public static void restartDownload(ContentResolver cr, long id) {
        new DownloadManager(cr).restartDownload(id);
    }

    /** Removes the task's row; its file stays. */
    public static void clearDownload(ContentResolver cr, long id) {
        cr.delete(ContentUris.withAppendedId(CONTENT_URI, id), null, null);
    }

    /** Keeps the started app's id, title and icon in the tasks table for the downloads tab. */
    public static void recordStart(Context context, App app, Drawable icon) {
        ContentValues values = new ContentValues();
        values.put("apkid", app.getPackageName());
        values.put("title", app.getName());
        if (icon instanceof BitmapDrawable) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((BitmapDrawable) icon).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("downloadicon", out.toByteArray());
        }
        context.getContentResolver().insert(allTasksUri, values);
    }

    /** The finished update was handed to the installer: its row is done with. */
    public static void clearDownload(Context context, long id) {
        clearDownload(context.getContentResolver(), id);
    }
}
