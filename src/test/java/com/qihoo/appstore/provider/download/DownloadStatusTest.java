/*
 * Checks the app store's view of the download provider through DownloadStatus. Rows are created
 * with DownloadManager.enqueue, then read back through appstoreUri or changed by the pause,
 * resume, toggle and clear helpers. The status helper reads one row's status column so each state
 * change can be asserted. statusGroups pins which numeric codes each predicate accepts.
 */
package com.qihoo.appstore.provider.download;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo360.browser.downloads.DownloadManager;
import com.qihoo360.browser.downloads.DownloadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatusTest {
    /**
     * Robolectric's application resolver, shared by enqueue, status and every query in the tests.
     */
    final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Every argument is fixed except source and apkId, which let a test tell app store rows apart
     * from others.
     */
    long enqueue(String source, String apkId) {
        return new DownloadManager(cr).enqueue(new DownloadRequest(Uri.parse("http://127.0.0.1:1/x.apk")), "x.apk",
                null, null, null, "x.apk", null, null, "qihoo_download_task_type_user", -1, 1, -1, "", source,
                apkId, 2);
    }

    int status(long id) {
        Cursor c = cr.query(ContentUris.withAppendedId(DownloadStatus.appstoreUri, id), new String[] { "status" },
                null, null, null);
        // Returns -1 when no row matches, which is how the removal is confirmed after
        // clearDownload.
        int s = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return s;
    }

    @Test
    public void appstoreSeesItsOwnRows() {
        // This row has a null source, so the source='appstore' filter below must leave it out, and
        // exactly one row is expected.
        enqueue(null, null);
        long id = enqueue("appstore", "com.example.game");
        Cursor c = cr.query(DownloadStatus.appstoreUri, DownloadStatus.appstoreProjection, "source='appstore'", null,
                "completed, lastmod desc");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(id, c.getLong(0));
        assertEquals("com.example.game", c.getString(c.getColumnIndexOrThrow("apkid")));
        c.close();
        assertEquals("com.example.game", DownloadStatus.queryDownloadInfo(RuntimeEnvironment.getApplication(), id)
                .packageName);
        // Neither enqueued row comes back through allTasksUri, so the count stays 0.
        assertEquals(0, cr.query(DownloadStatus.allTasksUri, DownloadStatus.allTasksProjection, null, null, "_id desc")
                .getCount());
    }

    @Test
    public void pauseResumeToggleAndRemove() {
        long id = enqueue("appstore", "a");
        DownloadStatus.pauseDownload(cr, id);
        assertEquals(193, status(id));
        // togglePause flips between the two codes that pause and resume produce: from 193 it gives
        // 190, and from 190 it gives 193 again.
        DownloadStatus.togglePause(cr, id);
        assertEquals(190, status(id));
        DownloadStatus.togglePause(cr, id);
        assertEquals(193, status(id));
        DownloadStatus.resumeDownload(cr, id);
        assertEquals(190, status(id));
        DownloadStatus.clearDownload(cr, id);
        assertEquals(-1, status(id));
    }

    @Test
    public void statusGroups() {
        assertEquals(true, DownloadStatus.isStatusSuccess(200) && DownloadStatus.isStatusError(404));
        assertEquals(false, DownloadStatus.isStatusError(200) || DownloadStatus.isStatusSuccess(495));
        assertEquals(true, DownloadStatus.isDownloadingStatus(192) && DownloadStatus.isStatusPaused(193));
        assertEquals(false, DownloadStatus.isDownloadingStatus(193) || DownloadStatus.isDownloadingStatus(199));
        // isStatusSuccess rejects 495, yet isStatusCompleted accepts it, so completion covers more
        // than success. 192, which isDownloadingStatus accepts, is not completed.
        assertEquals(true, DownloadStatus.isStatusCompleted(495) && !DownloadStatus.isStatusCompleted(192));
    }
}
