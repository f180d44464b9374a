/*
 * Walks through the first run's two screens in order. FaseSplashActivity finishes itself after a
 * short delay and starts InstallStatementActivity, which openStatement builds from that recorded
 * start. One test agrees and checks the stored choices and the start of CenterMaskLayer. The other
 * presses BACK and checks that the agreement is still pending and that the exitBrowser broadcast
 * went out. No GuidePrefs value is set beforehand, so both tests begin as a first run.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.activity.InstallStatementActivity;
import com.qihoo360.browser.util.GuidePrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first run's splash and agreement screens, as BrowserActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private InstallStatementActivity openStatement() {
        FaseSplashActivity splash = Robolectric.buildActivity(FaseSplashActivity.class).setup().get();
        // 300 ms of looper time cover the splash's delayed step; the next assertion fails if the
        // splash has not finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallStatementActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InstallStatementActivity.class, next).setup().get();
    }

    @Test
    public void agreeingStoresTheChoiceAndShowsTheGuide() {
        InstallStatementActivity statement = openStatement();
        // The agreement counts as pending before any choice is made.
        assertTrue(GuidePrefs.isShowUserAgreement(app));
        // After the take_in click the box is unchecked. ensure then stores USEHIPCOLLECTION as
        // false (the lookup's default is true), marks the agreement as accepted and moves on to
        // the guide.
        statement.findViewById(R.id.take_in).performClick();
        assertFalse(((CheckBox) statement.findViewById(R.id.checked)).isChecked());
        statement.findViewById(R.id.ensure).performClick();
        assertFalse(GuidePrefs.isShowUserAgreement(app));
        assertFalse(app.getSharedPreferences("UXHelper", 0).getBoolean("USEHIPCOLLECTION", true));
        assertTrue(statement.isFinishing());
        assertEquals(CenterMaskLayer.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheBrowser() {
        InstallStatementActivity statement = openStatement();
        // Only the down event is sent; the assertions show that it alone finishes the screen
        // without accepting the agreement.
        statement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(statement.isFinishing());
        assertTrue(GuidePrefs.isShowUserAgreement(app));
        assertEquals("android.intent.action.exitBrowser",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
