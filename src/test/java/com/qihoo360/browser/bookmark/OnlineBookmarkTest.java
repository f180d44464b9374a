/*
 * Tests syncing bookmarks between the device and the bookmark server. It covers merging local
 * bookmarks at login, uploading on the delayed schedule, downloading on a second device,
 * collecting a page before login, and listing and restoring server backups. Each test gets fresh
 * servers and a plain Activity as context, and chains the steps logIn, upload and newDevice.
 * newDevice wipes local bookmark state but keeps the server's, so anything seen afterwards came
 * down from the server.
 */
package com.qihoo360.browser.bookmark;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.Looper;

import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.message.MessageBus;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OnlineBookmarkTest extends BrowserTestBase {
    private BrowserStubs stubs;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        stubs = new BrowserStubs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private void logIn() throws Exception {
        // login must return 0, and being online arrives later, hence the wait.
        assertEquals(0, LoginManager.getInstance().login("demo@example.com", "123456", null));
        waitFor(LoginManager.getInstance()::isOnline);
    }

    /** Runs the upload that a change schedules a minute ahead. */
    private void upload() throws Exception {
        // Advances the main looper's clock by one minute so the delayed upload runs, then waits
        // for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !OnlineBookmarkManager.getInstance().hasPendingUpload());
    }

    /** Another device: no local copy of the online bookmarks. */
    private void newDevice() throws Exception {
        // Signs out, deletes the bookmark directory's files and the session preferences, rebuilds
        // the managers and logs the same user in again.
        LoginManager.getInstance().signOut(true);
        for (File f : activity.getDir("bookmark", 0).listFiles()) f.delete();
        activity.getSharedPreferences("bookmark_session_manager", 0).edit().clear().commit();
        stubs.restart();
        logIn();
    }

    @Test
    public void localBookmarksAreMergedUploadedAndDownloadedElsewhere() throws Exception {
        BookmarkHelper.addBookmark("Local", "http://local.example/", 0, activity);
        logIn();
        assertTrue(BookmarkDao.backupLocalBookmarks(activity));
        upload();
        newDevice();
        // The single bookmark on the new device must be the one added locally before login.
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
        assertEquals("Local", BookmarkDao.getBookmark(2, activity).getTitle());
    }

    @Test
    public void signingInFromTheUploadPromptUploadsTheLocalBookmarksOfANewUser() throws Exception {
        BrowserActivity browser = startBrowser(null);
        BookmarkHelper.addBookmark("Local", "http://local.example/", 0, browser);
        MessageBus.getInstance().sendMessage(Message.obtain(null, 1020, 0)); // the left pane's upload button
        idle(100);
        // The login screen is reached from the upload prompt that the message above opened.
        LoginActivity login = signInOnLoginScreen(browser);
        waitFor(login::isFinishing);
        upload();
        newDevice();
        // The user had nothing online, so the local bookmark uploaded after sign-in must reach the
        // new device.
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
        assertEquals("Local", BookmarkDao.getBookmark(2, activity).getTitle());
    }

    @Test
    public void aPageCollectedBeforeLoggingInIsAddedOnceTheLoginBroadcastArrives() throws Exception {
        BookmarkDao.collectBookmark(activity, "Page", "http://page.example/", 0);
        // Collecting while offline must open the login screen instead of saving; the bookmark
        // appears only after the login broadcast.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        logIn();
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
    }

    @Test
    public void aServerBackupIsListedAndRestored() throws Exception {
        logIn();
        // Two uploads of different contents leave the server holding a replaced version as well as
        // the current one.
        BookmarkDao.addBookmark(activity, "First", "http://first.example/", 0);
        upload();
        BookmarkDao.addBookmark(activity, "Second", "http://second.example/", 0);
        upload();
        final List<BookmarkRecord> backups = new ArrayList<BookmarkRecord>();
        // Runs FavHistoryTask with the session's auth cookie and collects its results in
        // showResult.
        new FavHistoryTask(activity) {
            @Override
            protected void showResult(ArrayList list) {
                backups.addAll(list);
            }
        }.execute(LoginManager.getInstance().getAuthCookie());
        // the current bookmarks first (shown, not restored), then the version that they replaced
        waitFor(() -> backups.size() == 2);
        assertEquals("2", backups.get(0).remark);
        assertEquals("5", backups.get(1).iconUrl); // uploaded as pid=360phone: the phone client's icon
        final List<Boolean> restored = new ArrayList<Boolean>();
        new RecoverFavTask(activity, LoginManager.getInstance().getAuthCookie()) {
            @Override
            protected void onRecovered(Boolean result) {
                restored.add(result);
            }
        }.execute(backups.get(1));
        waitFor(() -> restored.size() == 1);
        assertTrue(restored.get(0));
        newDevice();
        // A fresh device must then download just that one bookmark.
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
    }
}
