/*
 * Checks read-later syncing between the local provider and the server through ReadLaterManager's
 * controller. setUp signs in and waits for the login sync, then drains AsyncTask's serial executor
 * so its queued local work has run. The test adds a page on this device and sees it reach the
 * server. It then adds one from a second ReadLaterApiClient and sees it arrive locally after
 * sync(). Finally it marks that page read and deletes the first, expecting the server to drop it
 * and the local table to keep only the read page.
 */
package com.qihoo360.browser.readlater;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.os.AsyncTask;

import com.qihoo360.browser.bookmark.BrowserStubs;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.readlater.api.ReadLaterApiClient;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadLaterTest {
    private BrowserStubs stubs;
    private ReadLaterManager manager;

    @Before
    public void setUp() throws Exception {
        stubs = new BrowserStubs();
        AppSettings.init(stubs.app);
        manager = ReadLaterManager.getInstance();
        manager.init(stubs.app);
        LoginManager.getInstance().login("demo@example.com", "123456", null);
        // the sync that logging in starts, up to its local copy
        waitFor(() -> manager.controller.state == 2 && !manager.controller.syncing);
        // The latch is counted down by a task queued behind everything already on the serial
        // executor, so await returns only after those earlier tasks have run.
        CountDownLatch synced = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(synced::countDown);
        synced.await();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private String local() {
        Cursor c = stubs.app.getContentResolver().query(ReadLaterContract.CONTENT_URI, new String[] {"url", "status"}, null, null, "url");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(':').append(c.getInt(1)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    /**
     * Queries through a separate, freshly initialised client, so the result reflects what the
     * server holds rather than local state; the list array comes back as JSON text for substring
     * checks.
     */
    private String server() {
        ReadLaterApiClient other = new ReadLaterApiClient();
        other.init();
        return other.listItems(0, 1, -1, -1, null).optJSONArray("list").toString();
    }

    @Test
    public void pagesAddedHereAndElsewhereAreSyncedDeletedAndMarkedRead() throws Exception {
        manager.addToReadLater("A", "http://a.example/");
        assertEquals("http://a.example/:0", local());
        waitFor(() -> server().contains("a.example"));

        ReadLaterApiClient otherDevice = new ReadLaterApiClient();
        otherDevice.init();
        otherDevice.addPage("http://b.example/", "B");
        // A page added by another client only shows up locally after an explicit sync.
        manager.controller.sync();
        waitFor(() -> local().equals("http://a.example/:0 http://b.example/:0"));

        manager.controller.updateStatus("http://b.example/", true);
        manager.controller.deleteItem("http://a.example/");
        waitFor(() -> !server().contains("a.example"));
        // The deletion is first confirmed on the server, then a sync brings the local table in
        // line.
        manager.controller.sync();
        waitFor(() -> local().equals("http://b.example/:1"));
    }
}
