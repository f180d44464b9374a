package com.qihoo360.browser.bookmark;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.qihoo360.browser.activity.LoginActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineBookmarkTest {
    private BrowserStubs stubs;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        stubs = new BrowserStubs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the browser's folder on the card, which its downloads make
        new File(Environment.getExternalStorageDirectory(), "qihoo_browser").mkdirs();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private void logIn() throws Exception {
        assertEquals(0, LoginManager.getInstance().login("demo@example.com", "123456", null));
        waitFor(LoginManager.getInstance()::isOnline);
    }

    /** Runs the upload that a change schedules a minute ahead. */
    private void upload() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !OnlineBookmarkManager.getInstance().hasPendingUpload());
    }

    /** Another device: no local copy of the online bookmarks. */
    private void newDevice() throws Exception {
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
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
        assertEquals("Local", BookmarkDao.getBookmark(2, activity).getTitle());
    }

    @Test
    public void aPageCollectedBeforeLoggingInIsAddedOnceTheLoginBroadcastArrives() throws Exception {
        BookmarkDao.collectBookmark(activity, "Page", "http://page.example/", 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        logIn();
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
    }

    @Test
    public void aServerBackupIsListedAndRestored() throws Exception {
        logIn();
        BookmarkDao.addBookmark(activity, "First", "http://first.example/", 0);
        upload();
        BookmarkDao.addBookmark(activity, "Second", "http://second.example/", 0);
        upload();
        final List<BookmarkRecord> backups = new ArrayList<BookmarkRecord>();
        new FavHistoryTask(activity) {
            @Override
            protected void showResult(ArrayList list) {
                backups.addAll(list);
            }
        }.execute(LoginManager.getInstance().getAuthCookie());
        waitFor(() -> backups.size() == 1);
        final List<Boolean> restored = new ArrayList<Boolean>();
        new RecoverFavTask(activity, LoginManager.getInstance().getAuthCookie()) {
            @Override
            protected void onRecovered(Boolean result) {
                restored.add(result);
            }
        }.execute(backups.get(0));
        waitFor(() -> restored.size() == 1);
        assertTrue(restored.get(0));
        newDevice();
        waitFor(() -> BookmarkDao.countBookmarks(activity) == 1);
    }
}
