/*
 * Sets up each "i like" test. It starts BrowserStubs and an IlikeServer, points the app's
 * ilike_server_addr preference at the server's host, and signs the demo account in, waiting until
 * TokenUtil holds a token. Teardown signs out, clears AccountManager's static instance by
 * reflection and stops both servers, so the next test gets a new account object. waitFor is the
 * polling helper that subclasses use for asynchronous results.
 */
package com.qihoo.ilike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.qihoo.account.AccountManager;
import com.qihoo.ilike.util.TokenUtil;
import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.browser.bookmark.BrowserStubs;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.ilike.IlikeServer;

/** Starts the account and "i like" stand-ins, points the app at them and signs the demo user in. */
public abstract class IlikeTestBase extends BrowserTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final ContentResolver resolver = context.getContentResolver();
    protected BrowserStubs stubs;
    protected IlikeServer ilike;

    @Before
    public void startServers() throws Exception {
        stubs = new BrowserStubs(); // the browser's sign-in also syncs the bookmarks
        // The server works out which user a request belongs to through the accounts' userOf.
        ilike = new IlikeServer(new File("stubs/ilike"), stubs.accounts::userOf);
        ilike.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ilike_server_addr", ilike.host()).commit();
        // Setup requires login to return 0, and the token is only set later, hence the wait below.
        assertEquals(0, AccountManager.getInstance().login("demo@example.com", "123456", null));
        waitFor(() -> TokenUtil.get() != null);
    }

    @After
    public void stopServers() throws Exception {
        AccountManager.getInstance().logout();
        dropAccountManager();
        stubs.stop();
        ilike.stop();
    }

    /** The app's singleton is the browser's LoginManager: leave no plain one behind. */
    static void dropAccountManager() throws Exception {
        java.lang.reflect.Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running pending main-looper work each round, so a
     * condition gets about 5 seconds. The final assertion fails the test if the condition never
     * becomes true.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
