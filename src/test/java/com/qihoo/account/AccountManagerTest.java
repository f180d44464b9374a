/*
 * Drives AccountManager against an AccountServer under Robolectric. The tests cover the login
 * error and verification-image sequence, registration, avatar upload and logout. Each test gets a
 * fresh server directory and points the manager at the server through the account_server_addr
 * preference. Login and logout callbacks are recorded as strings in events.
 */
package com.qihoo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.browser.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    private AccountServer server;
    private AccountManager manager;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new temporary copy of accounts.txt, so whatever the server keeps in
        // that directory starts out the same every time.
        File dir = Files.createTempDirectory("account").toFile();
        Files.copy(new File("stubs/browser/data/accounts.txt").toPath(), new File(dir, "accounts.txt").toPath());
        server = new AccountServer(dir);
        server.start();
        // The address is committed before the manager is created and initialised.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account_server_addr", server.host()).commit();
        manager = new AccountManager();
        manager.init(context);
        manager.addLoginListener(new AccountListener() {
            public void onLogin() { events.add("login"); }
            public void onLogout() { events.add("logout"); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordGivesTheServersErrorThenACaptchaRound() {
        // Two wrong-password attempts both give 5009. The third, with the right password, gives
        // 5010, and only then is a verification image fetched.
        assertEquals(5009, manager.login("demo@example.com", "bad", null));
        assertEquals("Wrong user name or password", AccountManager.getErrorMessage(context, 5009));
        assertEquals(5009, manager.login("demo@example.com", "bad", null));
        assertEquals(5010, manager.login("demo@example.com", "123456", null));
        assertNotNull(manager.fetchVerificationImage());
        // A wrong code after a fetched image gives 5011. A fresh image is then fetched, and the
        // code the server issued last logs in with 0.
        assertEquals(5011, manager.login("demo@example.com", "123456", "0000"));
        manager.fetchVerificationImage();
        assertEquals(0, manager.login("demo@example.com", "123456", server.lastCaptcha()));
        assertTrue(manager.userInfo.isOnline());
        assertEquals("100000", manager.userInfo.getQid());
        // A single "login" shows that the failed attempts fired no listener.
        assertEquals("[login]", events.toString());
    }

    @Test
    public void registeredUserLogsInUploadsAndShowsAnAvatarAndLogsOut() {
        assertEquals(0, manager.register("new@example.com", "secret"));
        // Registering a name that is already taken gives 1037. checkAccount then succeeds without
        // firing any listener, since events stays empty.
        assertEquals(1037, manager.register("new@example.com", "other"));
        assertEquals(0, manager.checkAccount("new@example.com", "secret"));
        assertTrue(events.isEmpty());
        assertEquals(0, manager.login("new@example.com", "secret", null));
        assertEquals("new", manager.userInfo.getNickName());

        assertTrue(manager.uploadAvatar(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertTrue(manager.userInfo.getAvatarUrl().endsWith("/avatar/" + manager.userInfo.getQid() + ".jpg"));
        // With headPic cleared, loadAvatar must still return an image, and the avatar URL
        // afterwards must start with the server's host.
        manager.userInfo.headPic = "";
        assertNotNull(manager.loadAvatar(manager.userInfo));
        assertTrue(manager.userInfo.getAvatarUrl().startsWith("http://" + server.host()));

        manager.logout();
        assertFalse(manager.userInfo.isLoggedIn());
        assertEquals("", manager.userInfo.getQString());
        // Logging out clears the logged-in state and the QString, and adds "logout" after "login".
        assertEquals("[login, logout]", events.toString());
    }
}
