package com.qihoo.ilike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.qihoo.account.AccountManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.browser.AccountServer;
import stubs.ilike.IlikeServer;

/** Starts the account and "i like" stand-ins, points the app at them and signs the demo user in. */
@RunWith(RobolectricTestRunner.class)
public abstract class IlikeTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final ContentResolver resolver = context.getContentResolver();
    protected AccountServer accounts;
    protected IlikeServer ilike;

    @Before
    public void startServers() throws Exception {
        dropAccountManager(); // another test may have left one made on its own application
        File dir = Files.createTempDirectory("account").toFile();
        Files.copy(new File("stubs/browser/data/accounts.txt").toPath(), new File(dir, "accounts.txt").toPath());
        accounts = new AccountServer(dir);
        accounts.start();
        ilike = new IlikeServer(new File("stubs/ilike"), accounts::userOf);
        ilike.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account_server_addr", accounts.host())
                .putString("ilike_server_addr", ilike.host()).commit();
        AccountManager.getInstance().init(context);
        assertEquals(0, AccountManager.getInstance().login("demo@example.com", "123456", null));
    }

    @After
    public void stopServers() throws Exception {
        AccountManager.getInstance().logout();
        dropAccountManager();
        accounts.stop();
        ilike.stop();
    }

    /** The app's singleton is the browser's LoginManager: leave no plain one behind. */
    static void dropAccountManager() throws Exception {
        java.lang.reflect.Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
