package com.qihoo360.browser.downloads;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fetches every pending (190) download row, and running ones no thread serves, each on its own
 * thread. Started by the provider when a row becomes pending.
 */
public class DownloadService extends Service {
    static final Set<Long> active = Collections.synchronizedSet(new HashSet<Long>());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Cursor c = getContentResolver().query(DownloadsUris.CONTENT_URI, new String[] { "_id" },
                "status IN (190, 192)", null, null);
        while (c.moveToNext()) {
            long id = c.getLong(0);
            if (active.add(id)) {
                new Thread(new DownloadThread(this, id), "download-" + id).start();
            }
        }
        c.close();
        return START_STICKY;
    }
}
