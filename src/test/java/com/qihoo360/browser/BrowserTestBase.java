/*
 * Base class for the Robolectric tests that need a running BrowserActivity. startBrowser stores
 * the agreement as accepted, builds the activity through setup(), runs 2 s of main-looper time and
 * checks that the activity reports itself initialized. Subclasses then drive it through the
 * returned activity, controller and app. signInOnLoginScreen follows a sign-in screen that another
 * activity started and signs in there. idle moves the main looper's clock forward.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.util.GuidePrefs;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the browser as on a second run (agreement accepted) and waits for its main screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
    /**
     * The Robolectric application; its shadow records the activities, services and broadcasts that
     * the tests inspect.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the browser that startBrowser created most recently.
     */
    protected ActivityController<BrowserActivity> controller;

    protected BrowserActivity startBrowser(Intent intent) {
        // Stored before the activity is created, so the first-run agreement is already accepted
        // when the browser starts.
        GuidePrefs.hideUserAgreement(app);
        controller = Robolectric.buildActivity(BrowserActivity.class,
                intent != null ? intent : new Intent(Intent.ACTION_MAIN)).setup();
        // 2000 ms of looper time let the start-up work posted to the main looper run before the
        // initialized check.
        idle(2000);
        assertTrue(controller.get().initialized);
        return controller.get();
    }

    /** The sign-in screen that {@code from} opened, signed in there with the account stand-in's demo account. */
    protected static LoginActivity signInOnLoginScreen(Activity from) {
        // Takes the next recorded activity start, so this must be called right after the action
        // that opened the sign-in screen, before anything else consumes that start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.user_password)).setText("123456");
        // Only the click is made; the caller checks what follows from it.
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /**
     * Runs every main-looper task due within millis of simulated time and advances the clock;
     * idle(0) runs only tasks already due.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
