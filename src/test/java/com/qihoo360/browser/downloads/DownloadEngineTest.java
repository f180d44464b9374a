/*
 * Each test enqueues a download through DownloadManager against a local HttpServer that serves a
 * fixed 40000-byte body. It then starts DownloadService from the intent the provider queued and
 * polls the provider row until the row reaches an expected status and byte count. The server
 * honours a Range offset and, on /slow, holds after the first 1000 bytes until the release latch
 * opens, which lets the pause test catch a fetch midway. BODY is refilled in every setUp, and
 * tearDown opens the latch before stopping the server.
 */
package com.qihoo360.browser.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Downloads from a local HTTP server through the provider, the manager and the service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    /**
     * Filled with i cast to a byte, so a misplaced, repeated or missing range shows up in the
     * byte-for-byte comparisons.
     */
    static final byte[] BODY = new byte[40000];
    /**
     * Opened by the pause test once it has paused, and by tearDown, so the /slow handler waits at
     * most five seconds.
     */
    final CountDownLatch release = new CountDownLatch(1);
    Application app;
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Drops every non-digit, so "bytes=1000-" gives 1000; any range end is ignored and the
            // reply always runs to the end of BODY.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (ex.getRequestURI().getPath().equals("/missing")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            // A ranged request gets 206 and the length left from the offset; from=1000 gives
            // 39000.
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            OutputStream out = ex.getResponseBody();
            // First chunk is bytes from..999, or nothing when the request starts at or past 1000.
            out.write(BODY, from, 1000 - from > 0 ? 1000 - from : 0);
            out.flush();
            // Only a fresh /slow request stalls; a request that carries a Range skips the wait.
            if (ex.getRequestURI().getPath().equals("/slow") && from == 0) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            // Starts at the later of from and 1000, so the two writes together cover from to the
            // end exactly once.
            out.write(BODY, Math.max(from, 1000), BODY.length - Math.max(from, 1000));
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Opens the latch first so a handler blocked in await returns before the server stops.
        release.countDown();
        server.stop(0);
    }

    long enqueue(String path) {
        // The last string before the numbers reappears as the action of the completion broadcast
        // checked in fileLandsWithItsRowComplete, and "a.apk" as the stored file name.
        return new DownloadManager(app.getContentResolver(), app.getPackageName()).enqueue(
                new DownloadRequest(Uri.parse(base + path)), null, "127.0.0.1", null, "ua", "a.apk", null,
                "com.qihoo360.browser.OpenDownloadReceiver", "qihoo_download_task_type_user", -1, 1, -1);
    }

    /** Runs the service the provider started, as the system would. */
    void runService() {
        // The provider is expected to have started the service during enqueue; Robolectric only
        // records that start, so the test creates and drives the service itself.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Callers read columns by index in this order: status, current_bytes, total_bytes, _data,
     * mimetype.
     */
    Cursor row(long id) {
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id),
                new String[] { "status", "current_bytes", "total_bytes", "_data", "mimetype" }, null, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * Polls up to 500 times at 20 ms each, about ten seconds, and a negative bytes accepts any
     * count. For any status but 192 it also waits until DownloadService.active no longer holds the
     * id, so the fetch thread has finished. 192 is accepted while still active because that is the
     * mid-fetch status the pause test waits on. On timeout it returns the last status seen, so the
     * caller's assertEquals reports it.
     */
    int waitFor(long id, int status, long bytes) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Cursor c = row(id);
            int s = c.getInt(0);
            long current = c.getLong(1);
            c.close();
            if (s == status && (bytes < 0 || current == bytes) && (s == 192 || !DownloadService.active.contains(id))) {
                return s;
            }
            Thread.sleep(20);
        }
        Cursor c = row(id);
        return c.getInt(0);
    }

    @Test
    public void fileLandsWithItsRowComplete() throws Exception {
        long id = enqueue("/a.apk");
        runService();
        assertEquals(200, waitFor(id, 200, -1));
        Cursor c = row(id);
        // Both current and total bytes must equal the full body length.
        assertEquals(BODY.length, c.getLong(1));
        assertEquals(BODY.length, c.getLong(2));
        assertEquals("application/vnd.android.package-archive", c.getString(4));
        File file = new File(c.getString(3));
        assertEquals("a.apk", file.getName());
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The first broadcast sent is the completion notice, carrying the status and the file
        // path.
        Intent done = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("qihoo_download_task_type_user", done.getAction());
        assertEquals(200, done.getIntExtra("status", 0));
        assertEquals(file.getPath(), done.getStringExtra("_data"));
    }

    @Test
    public void failedFetchEndsInErrorStatus() throws Exception {
        long missing = enqueue("/missing");
        runService();
        assertEquals(404, waitFor(missing, 404, -1));
        // With the server stopped the next fetch cannot connect, and the row is expected to end at
        // 495 rather than at an HTTP code.
        server.stop(0);
        long refused = enqueue("/a.apk");
        runService();
        assertEquals(495, waitFor(refused, 495, -1));
    }

    @Test
    public void pauseStopsTheFetchAndResumeContinuesIt() throws Exception {
        long id = enqueue("/slow");
        runService();
        // Returns once 1000 bytes are recorded while the handler is held on the latch.
        waitFor(id, 192, 1000);
        DownloadManager manager = new DownloadManager(app.getContentResolver());
        manager.pauseDownloads(new long[] { id });
        // Releasing only after the pause lets the server send the rest; the sleep gives the fetch
        // time to see the pause, so the row stays at 1000 bytes.
        release.countDown();
        Thread.sleep(200);
        assertEquals(193, waitFor(id, 193, 1000));

        manager.resumeDownload(id);
        runService();
        // The resumed fetch must finish at the full length, and the file must equal BODY, so the
        // second part has to start exactly where the first stopped.
        assertEquals(200, waitFor(id, 200, BODY.length));
        Cursor c = row(id);
        assertArrayEquals(BODY, Files.readAllBytes(new File(c.getString(3)).toPath()));
    }

    @Test
    public void restartFetchesAgainAndDeleteRemovesTheRow() throws Exception {
        long id = enqueue("/a.apk");
        runService();
        waitFor(id, 200, -1);
        // Restart puts the row back to 190 and clears _data before the service runs it again.
        new DownloadManager(app.getContentResolver()).restartDownload(id);
        Cursor c = row(id);
        assertEquals(190, c.getInt(0));
        assertEquals(null, c.getString(3));
        runService();
        assertEquals(200, waitFor(id, 200, BODY.length));
        app.getContentResolver().delete(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id), null, null);
        // After the delete the query returns an empty cursor, so moveToFirst in row finds nothing
        // and the count is 0.
        assertEquals(0, row(id).getCount());
    }
}
