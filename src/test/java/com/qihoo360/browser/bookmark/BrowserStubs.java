/*
 * Starts the servers the browser talks to, points the app at them, and resets and reinitialises
 * the account managers. The constructor copies the account data into a fresh temporary directory,
 * starts the three servers, writes their addresses into the default shared preferences and calls
 * restart. Tests call restart again to simulate a new process, and call stop in tearDown. waitFor
 * is the shared polling helper.
 */
package com.qihoo360.browser.bookmark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.qihoo.account.AccountManager;
import com.qihoo360.browser.readlater.ReadLaterManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.browser.AccountServer;
import stubs.browser.BookmarkServer;
import stubs.browser.ReadLaterServer;

/** Starts the account, bookmark and read-later stand-ins and the account managers as the browser does. */
public class BrowserStubs {
    public final Context app = RuntimeEnvironment.getApplication();
    public final AccountServer accounts;
    public final BookmarkServer bookmarks;
    public final ReadLaterServer readLater;

    public BrowserStubs() throws Exception {
        File dir = Files.createTempDirectory("stubs").toFile();
        new File(dir, "account").mkdirs();
        // The servers work on a copy in a temporary directory, so tests that change accounts leave
        // the file under stubs/browser/data untouched.
        Files.copy(new File("stubs/browser/data/accounts.txt").toPath(), new File(dir, "account/accounts.txt").toPath());
        accounts = new AccountServer(new File(dir, "account"));
        bookmarks = new BookmarkServer(new File(dir, "bookmarks"), accounts);
        readLater = new ReadLaterServer(new File(dir, "readlater"), accounts);
        accounts.start();
        bookmarks.start();
        readLater.start();
        // The bookmark, favorites and profile addresses all point to the one bookmark server, and
        // they are committed before restart so the managers can read them when they init.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("account_server_addr", accounts.host())
                .putString("bookmark_server_addr", bookmarks.host())
                .putString("favorites_server_addr", bookmarks.host())
                .putString("profile_server_addr", bookmarks.host())
                .putString("readlater_server_addr", readLater.host()).commit();
        restart();
    }

    /** A new process: fresh managers, started as the browser starts them. */
    public void restart() throws Exception {
        for (Class<?> c : new Class<?>[] {AccountManager.class, OnlineBookmarkManager.class, ReadLaterManager.class}) {
            // Clears each class's static instance field by reflection, so the next getInstance
            // builds a new object; a class without that field throws NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Only these two managers are initialised here, with OnlineBookmarkManager first.
        OnlineBookmarkManager.getInstance().init(app);
        LoginManager.getInstance().init(app);
    }

    public void stop() {
        accounts.stop();
        bookmarks.stop();
        readLater.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep and a main-looper idle, about five seconds.
        // Sleeping lets server threads answer, and idling runs the callbacks they post. A
        // condition that is already true returns without idling.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
