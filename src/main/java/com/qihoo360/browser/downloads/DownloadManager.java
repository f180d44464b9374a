package com.qihoo360.browser.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * Front of the downloads provider: adds, pauses, resumes and restarts download rows. The download
 * service fetches the pending rows.
 */
public class DownloadManager {
    private final ContentResolver resolver;
    private final String packageName;

    public DownloadManager(ContentResolver resolver) {
        this(resolver, null);
    }

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    /**
     * Adds a pending download and returns its id. notificationClass receives the row's open and
     * delete intents; when the fetch ends, a broadcast with the action notificationExtras carries
     * _id, status, _data and title. destination is -1 or 0 from the callers: files always go to the
     * download folder.
     */
    public long enqueue(DownloadRequest request, String title, String description, String mimetype,
            String userAgent, String hint, String cookie, String notificationClass, String notificationExtras,
            long totalBytes, int visibility, int destination) {
        return enqueue(request, title, description, mimetype, userAgent, hint, cookie, notificationClass,
                notificationExtras, totalBytes, visibility, destination, null, null, null, 0);
    }

    /**
     * As above, with the caller's package name, its source (e.g. "appstore"), the app id and the
     * download behaviour (1 installs an APK when done, 2 leaves it to the app store).
     */
    public long enqueue(DownloadRequest request, String title, String description, String mimetype,
            String userAgent, String hint, String cookie, String notificationClass, String notificationExtras,
            long totalBytes, int visibility, int destination, String businessType, String source, String apkId,
            int downloadBehaviour) {
        ContentValues values = new ContentValues();
        values.put("uri", request.uri.toString());
        values.put("title", title);
        values.put("description", description);
        values.put("mimetype", mimetype);
        values.put("useragent", userAgent);
        values.put("hint", hint);
        values.put("cookiedata", cookie);
        values.put("notificationpackage", packageName);
        values.put("notificationclass", notificationClass);
        values.put("notificationextras", notificationExtras);
        values.put("total_bytes", totalBytes);
        values.put("visibility", visibility);
        values.put("package_name", businessType);
        values.put("source", source);
        values.put("apkid", apkId);
        values.put("download_behaviour", downloadBehaviour);
        values.put("lastmod", System.currentTimeMillis());
        values.put("status", 190);
        return ContentUris.parseId(resolver.insert(DownloadsUris.CONTENT_URI, values));
    }

    /** Pending and running rows among ids become paused (193). */
    public void pauseDownloads(long[] ids) {
        ContentValues values = new ContentValues();
        values.put("status", 193);
        for (long id : ids) {
            resolver.update(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id), values,
                    "status IN (190, 192)", null);
        }
    }

    /** The row becomes pending again and continues from the bytes it has. */
    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put("status", 190);
        resolver.update(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id), values, null, null);
    }

    /** Drops the fetched file and fetches the row again from the start. */
    public void restartDownload(long id) {
        Uri uri = ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id);
        Cursor c = resolver.query(uri, new String[] { "_data" }, null, null, null);
        if (c.moveToFirst() && c.getString(0) != null) {
            new File(c.getString(0)).delete();
        }
        c.close();
        ContentValues values = new ContentValues();
        values.putNull("_data");
        values.put("current_bytes", 0);
        values.put("completed", 0);
        values.put("status", 190);
        resolver.update(uri, values, null, null);
    }
}
