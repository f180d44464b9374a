/*
 * Runs one download from start to end on a thread started by DownloadService. It reads the row's
 * request data and opens the HTTP connection, then marks the row running with its file and sizes.
 * The body is streamed while progress is written after each chunk, and at the end the final status
 * is written and the row's broadcast sent. Each row write carries a status condition, so a pause
 * or delete by another caller wins and this thread stops without touching the status. The id
 * leaves DownloadService.active when run ends, so a later service start can take the row again.
 */
package com.qihoo360.browser.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one download row over HTTP into the download folder, recording status, sizes and file.
 * It continues a paused row from its file's length with a Range request, stops when the row leaves the running status
 * (paused or deleted) and ends in 200, the HTTP error code (4xx/5xx), 494 for another code or 495
 * when the connection fails.
 */
class DownloadThread implements Runnable {
    /**
     * Used only for its ContentResolver and to send the finish broadcast.
     */
    private final Context context;
    private final long id;

    DownloadThread(Context context, long id) {
        this.context = context;
        this.id = id;
    }

    public void run() {
        try {
            fetch();
        } finally {
            // Removal happens in finally, even after a runtime exception; otherwise onStartCommand
            // would skip this id on every later start.
            DownloadService.active.remove(id);
        }
    }

    private void fetch() {
        ContentResolver resolver = context.getContentResolver();
        Uri row = ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id);
        Cursor c = resolver.query(row, new String[] { "uri", "cookiedata", "useragent", "_data", "hint", "title",
                "mimetype" }, null, null, null);
        // A row deleted between the service's scan and now ends the thread with no status write
        // and no broadcast.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        String url = c.getString(0);
        String cookie = c.getString(1);
        String userAgent = c.getString(2);
        File file = c.getString(3) == null ? null : new File(c.getString(3));
        // The length of the file on disk, not the stored current_bytes, sets the resume offset; a
        // missing file gives 0 and a full fetch.
        long current = file != null && file.exists() ? file.length() : 0;
        // hint wins over title as the file name; when both are empty, the URL's last path segment
        // is used below.
        String name = !TextUtils.isEmpty(c.getString(4)) ? c.getString(4) : c.getString(5);
        String mimetype = c.getString(6);
        c.close();

        int status;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (current > 0) {
                // Example: a 40000-byte partial file sends "Range: bytes=40000-".
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                // A 200 answer carries the whole body despite any Range, so counting restarts at 0
                // and copy truncates the file instead of appending.
                if (code == HttpURLConnection.HTTP_OK) {
                    current = 0;
                }
                if (file == null) {
                    String segment = Uri.parse(url).getLastPathSegment();
                    // new File(segment).getName() keeps only the final name part; newFile then
                    // picks a name that no existing file in the folder has.
                    file = newFile(TextUtils.isEmpty(name) ? (segment == null ? null : new File(segment).getName())
                            : name);
                }
                if (mimetype == null && conn.getContentType() != null) {
                    // Example: "application/vnd.android.package-archive; charset=binary" becomes
                    // "application/vnd.android.package-archive"; a mimetype already in the row is
                    // kept.
                    mimetype = conn.getContentType().split(";")[0].trim();
                }
                long length = conn.getContentLengthLong();
                ContentValues values = new ContentValues();
                values.put("status", 192);
                values.put("_data", file.getPath());
                values.put("mimetype", mimetype);
                values.put("current_bytes", current);
                // For a 206 answer, length is what remains, so the total is current + length:
                // 40000 already held plus 60000 sent gives 100000. An unknown length (-1) is
                // stored as -1.
                values.put("total_bytes", length < 0 ? -1 : current + length);
                // The status condition makes the move to running fail when the row was paused or
                // deleted after the service's scan. In that case, or when copy stops early, the
                // thread returns without finish and leaves the status the other caller set.
                if (resolver.update(row, values, "status IN (190, 192)", null) == 0
                        || !copy(conn, file, current, row)) {
                    return;
                }
                status = 200;
            } else {
                // Example: 404 or 503 is stored as is; any other code, such as 304, becomes 494.
                status = code >= 400 && code < 600 ? code : 494;
            }
        } catch (IOException e) {
            // An IOException from connecting, reading headers or copying ends as 495, which finish
            // still records.
            status = 495;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached for 200, for error codes and for 495; only the early returns above skip it.
        finish(row, status);
    }

    /** Copies the body, recording each chunk; false once the row stops running. */
    private boolean copy(HttpURLConnection conn, File file, long current, Uri row) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        InputStream in = conn.getInputStream();
        // Appends when resuming (current > 0) and truncates otherwise; after a 200 answer current
        // is already 0 here.
        OutputStream out = new FileOutputStream(file, current > 0);
        try {
            // Each 16 KB read brings one row update, so progress observers see one change per
            // chunk.
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                ContentValues values = new ContentValues();
                values.put("current_bytes", current);
                // The "status = 192" condition is the stop signal: a pause (193) or a delete makes
                // this update match nothing.
                if (resolver.update(row, values, "status = 192", null) == 0) {
                    Cursor c = resolver.query(row, new String[] { "_id" }, null, null, null);
                    // No row left means the download was deleted, so its partial file is removed;
                    // a paused row keeps its file for resumeDownload.
                    if (c.getCount() == 0) {
                        file.delete();
                    }
                    c.close();
                    return false;
                }
            }
            return true;
        } finally {
            out.close();
            in.close();
        }
    }

    /** A free name in the download folder: "a.apk", then "a-1.apk", ... */
    private static File newFile(String name) {
        // getDownloadDir creates the folder when it is missing.
        File dir = DownloadPolicy.getDownloadDir();
        if (TextUtils.isEmpty(name)) {
            name = "file";
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot in the base: ".nomedia" has no extension, and its next free
        // name is ".nomedia-1".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        // Example: with a.apk and a-1.apk present, the loop tries a-1.apk, then a-2.apk, and
        // returns a-2.apk.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + ext);
        }
        return file;
    }

    /** Records the final status and tells the row's receiver through its notification action. */
    private void finish(Uri row, int status) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("completed", 1);
        values.put("lastmod", System.currentTimeMillis());
        // The status condition leaves a paused or deleted row as it is, and no broadcast is sent
        // for it.
        if (resolver.update(row, values, "status IN (190, 192)", null) == 0) {
            return;
        }
        Cursor c = resolver.query(row, new String[] { "notificationextras", "notificationpackage", "_data",
                "ifnull(title, hint)" }, null, null, null);
        // A row without notificationextras gets no broadcast. Otherwise that string is the action,
        // and a null notificationpackage leaves delivery open to any receiver of the action.
        if (c.moveToFirst() && c.getString(0) != null) {
            Intent intent = new Intent(c.getString(0));
            intent.setPackage(c.getString(1));
            intent.putExtra("_id", id);
            intent.putExtra("status", status);
            intent.putExtra("_data", c.getString(2));
            intent.putExtra("title", c.getString(3));
            context.sendBroadcast(intent);
        }
        c.close();
    }
}
