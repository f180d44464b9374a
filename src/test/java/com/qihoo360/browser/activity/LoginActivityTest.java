/*
 * Drives login and registration through LoginActivity and RegisterActivity against the account
 * server that BrowserStubs starts, then checks LoginManager's state. Each test gets fresh servers
 * from setUp, which tearDown stops. The LOGIN_SUCCESS receiver records every login broadcast into
 * a list, so a test can assert how many arrived and with which flag. Waiting goes through
 * BrowserStubs.waitFor, which idles the main looper while the servers answer on their own threads.
 */
package com.qihoo360.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BrowserStubs;
import com.qihoo360.browser.bookmark.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BrowserStubs stubs;
    /**
     * Holds one entry per LOGIN_SUCCESS broadcast, with its boolean extra or false when the extra
     * is absent, so "[true]" means exactly one broadcast with true.
     */
    private final List<Boolean> broadcasts = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        stubs = new BrowserStubs();
        // Registered on the application context before any activity is built, so a broadcast sent
        // during a test's first login is not missed.
        stubs.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getBooleanExtra("LOGIN_SUCCESS", false));
            }
        }, new IntentFilter("com.qihoo.padbrowser7.LOGIN_SUCCESS"));
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    /**
     * Fills both fields and clicks the login button; the answer arrives later, so callers wait on
     * its visible effects.
     */
    private void logIn(LoginActivity activity, String user, String password) {
        activity.user_name.setText(user);
        activity.user_password.setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void wrongPasswordShowsTheServersErrorThenTheCaptchaRoundLogsIn() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, "demo@example.com", "wrongpass");
        // The first failed attempt must show the server's message as a toast, and by the time it
        // shows the password field has been emptied.
        waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", activity.user_password.getText().toString());
        logIn(activity, "demo@example.com", "wrongpass");
        // The second failure is detected by the password field emptying again, because waiting on
        // the toast would pass at once: the latest toast already carries that text from the first
        // try.
        waitFor(() -> activity.user_password.getText().length() == 0);
        logIn(activity, "demo@example.com", "123456");
        // After the failures even the correct password leads to a verification dialog, and the
        // test waits until both the dialog and its image are set.
        waitFor(() -> activity.verificationDialog != null && activity.bitmap != null);

        ((EditText) activity.verificationDialog.findViewById(R.id.input_code)).setText(stubs.accounts.lastCaptcha());
        // Calls the dialog's positive-button listener directly, with the code the server last
        // issued typed into the input, rather than clicking a view.
        new LoginDialogClickListener(activity).onClick(activity.verificationDialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertTrue(LoginManager.getInstance().isOnline());
        assertEquals("[true]", broadcasts.toString());
    }

    @Test
    public void registeringLogsTheNewUserIn() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.usernameInput.setText("new@example.com");
        activity.passwordInput.setText("secret1");
        activity.passwordInput2.setText("secret1");
        activity.findViewById(R.id.regist_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("new@example.com", LoginManager.getInstance().getUserName());
        assertTrue(LoginManager.getInstance().isOnline());
    }

    @Test
    public void theAccountLogsInAgainOnTheNextStartUntilLoggedOut() throws Exception {
        // login must return 0, and being online follows asynchronously, hence the wait.
        assertEquals(0, LoginManager.getInstance().login("demo@example.com", "123456", null));
        waitFor(LoginManager.getInstance()::isOnline);
        // restart rebuilds the managers as a new process would, so being online afterwards shows
        // the session is restored from stored state.
        stubs.restart();
        assertTrue(LoginManager.getInstance().isOnline());
        assertEquals("demo", LoginManager.getInstance().getNickName());

        // After signOut(true) a restart must not log in again, yet the login screen still prefills
        // the last user name.
        LoginManager.getInstance().signOut(true);
        assertFalse(LoginManager.getInstance().isOnline());
        stubs.restart();
        assertFalse(LoginManager.getInstance().isOnline());
        assertEquals("demo@example.com", Robolectric.buildActivity(LoginActivity.class).setup().get().user_name.getText().toString());
    }
}
