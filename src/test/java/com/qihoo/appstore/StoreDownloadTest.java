/*
 * Follows one store download from the details screen through the download provider. The steps are
 * the request, the waiting status, pause, cancel, a second download to completion, and the install
 * intent. status reads the download's row, and runServices runs the services the app queues, since
 * Robolectric only records them.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.qihoo.appstore.activities.AppInfoActivity;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.downloads.DownloadIntentService;
import com.qihoo360.browser.downloads.DownloadService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StoreDownloadTest extends StoreTestBase {
    /** The status of the store's only download, -1 when there is none. */
    int status() {
        // Only rows whose source is 'appstore' are read. The first row's status is returned, or -1
        // when the query finds none, and the cursor is closed either way.
        Cursor c = context.getContentResolver().query(DownloadStatus.appstoreUri, new String[] {"status"},
                "source='appstore'", null, null);
        int s = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return s;
    }

    /** Runs the services the store and the download engine start, as the system would. */
    void runServices() throws InterruptedException {
        Intent started;
        // Drains the queue of started services, including any queued while it runs. After each
        // DownloadIntentService it waits for status 190 before going on.
        while ((started = shadowOf(context).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(DownloadIntentService.class.getName())) {
                Robolectric.buildIntentService(DownloadIntentService.class, started).create().startCommand(0, 1);
                waitFor(() -> status() == 190);
            } else if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
        }
        // Runs the work the services posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppIsDownloadedPausedCancelledAgainAndInstalled() throws Exception {
        Activity software = current(open(1, 0).get());
        click(list(software, 1), 0);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class,
                shadowOf(software).getNextStartedActivity()).setup().get();
        info.findViewById(ResourceIds.downLoadButton).performClick();
        // The request is peeked, not taken, so runServices still runs it.
        Intent request = shadowOf(context).peekNextStartedService();
        assertEquals("appstore", request.getStringExtra("source"));
        runServices();
        assertEquals(190, status());
        // Once the services have run, the row is at 190 and the details screen shows "Waiting".
        // The left button then moves it to 193.
        assertEquals("Waiting", text(info, ResourceIds.ProgressTextView));
        info.findViewById(ResourceIds.leftImageView).performClick();
        waitFor(() -> status() == 193);
        shadowOf(Looper.getMainLooper()).idle();

        info.findViewById(ResourceIds.rightImageView).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(ResourceIds.button1).performClick();
        waitFor(() -> status() == -1);
        shadowOf(Looper.getMainLooper()).idle();

        info.findViewById(ResourceIds.downLoadButton).performClick();
        // Each call runs what is queued at that moment and then idles the main looper. The test
        // calls it twice and then waits for 200.
        runServices();
        runServices();
        waitFor(() -> status() == 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the download has completed, the same button starts an install activity for the file
        // with the APK MIME type, and the file exists.
        info.findViewById(ResourceIds.downLoadButton).performClick();
        Intent install = shadowOf(info).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).exists());

        // the manage screen's downloads tab lists it
        list(current(open(4, 1).get()), 1);
    }
}
