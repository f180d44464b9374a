/*
 * Drives DownloadIntentService directly with an intent shaped like an app store request, pointed
 * at a local server that answers every path with the 3-byte body "apk". It then runs any
 * DownloadService the handling started and reads the resulting row. The task id comes back through
 * the ResultReceiver into result. The second test points the url-safety preference at a stub
 * server, so the confirmation dialog shows scan results, and checks that the typed name and
 * scanned level reach the row.
 */
package com.qihoo360.browser.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo.view.CustomDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import stubs.urlsafe.UrlSafeServer;

/** The download requests of the browser and the app store, through DownloadIntentService. */
@RunWith(RobolectricTestRunner.class)
public class DownloadIntentServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    HttpServer files;
    /**
     * Stays -1 until the receiver fires, so -1 after handling means nothing was enqueued yet.
     */
    long result = -1;

    @Before
    public void setUp() throws Exception {
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("apk".getBytes());
            ex.close();
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    DownloadIntentService handle(boolean queryUser) {
        Intent intent = new Intent(app, DownloadIntentService.class);
        // With a null handler the result is delivered on whichever thread sends it, so result is
        // set without idling a looper.
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                result = data.getLong("result");
            }
        });
        intent.putExtra("url", "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk");
        intent.putExtra("source", "appstore");
        intent.putExtra("apkid", "com.example.game");
        intent.putExtra("download_behaviour", 2);
        intent.putExtra("query_user", queryUser);
        // Robolectric only creates the service; onHandleIntent is called on the test thread, and
        // idling the main looper then runs posted work such as showing the dialog.
        DownloadIntentService service = Robolectric.buildIntentService(DownloadIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Drains every recorded start-service intent and runs only those for DownloadService, so rows
     * enqueued by handle get fetched. It then waits up to 250 rounds of 20 ms for the id to leave
     * active before reading status, _data, source, apkid, security_level and download_behaviour in
     * that order.
     */
    Cursor row(long id) throws InterruptedException {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
        }
        for (int i = 0; i < 250 && DownloadService.active.contains(id); i++) {
            Thread.sleep(20);
        }
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id),
                new String[] { "status", "_data", "source", "apkid", "security_level", "download_behaviour" }, null,
                null, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void appStoreRequestIsFetchedAndReportsItsTaskId() throws Exception {
        handle(false);
        // A positive id straight after handling shows that, without query_user, the request was
        // enqueued with no dialog.
        assertTrue(result > 0);
        Cursor c = row(result);
        assertEquals(200, c.getInt(0));
        assertEquals("game.apk", new File(c.getString(1)).getName());
        assertEquals(3, new File(c.getString(1)).length());
        assertEquals("appstore", c.getString(2));
        assertEquals("com.example.game", c.getString(3));
        // download_behaviour is stored as passed in the intent.
        assertEquals(2, c.getInt(5));
    }

    @Test
    public void confirmDialogEnqueuesUnderTheTypedNameWithTheScannedLevel() throws Exception {
        UrlSafeServer safety = new UrlSafeServer(Paths.get("stubs/urlsafe/urls.txt"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url_safe_server_addr", safety.start())
                .commit();
        OperationConfig.getInstance(); // made on the main thread by the browser's start
        DownloadIntentService service = handle(true);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // With query_user set, nothing is enqueued until the dialog is confirmed.
        assertEquals(-1, result);
        TextView scanned = (TextView) dialog.findViewById(R.id.download_security_service_text);
        String safe = app.getString(R.string.download_security_service_safe_text);
        // Waits up to 250 rounds for the dialog's first scan to show the safe text.
        for (int i = 0; i < 250 && !safe.equals(scanned.getText().toString()); i++) {
            Thread.sleep(20); // the dialog's own scan of the local address
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A second scan of a URL the test expects the stub to class as dangerous, awaited with
        // get; idling then delivers its result to the dialog text.
        new SecurityScanTask(service, service).execute("http://download.malware.example/game.apk").get();
        shadowOf(Looper.getMainLooper()).idle();
        safety.stop();
        assertEquals(app.getString(R.string.download_security_service_dangerous_text), scanned.getText().toString());

        ((EditText) dialog.findViewById(R.id.download_file_name_txt)).setText("mine.apk");
        // Confirming the dialog enqueues under the name typed into the field and sets result.
        dialog.findViewById(R.id.button1).performClick();
        assertTrue(result > 0);
        Cursor c = row(result);
        assertEquals(200, c.getInt(0));
        assertEquals("mine.apk", new File(c.getString(1)).getName());
        // security_level holds 2 after the dangerous scan shown in the dialog.
        assertEquals(2, c.getInt(4));
    }
}
