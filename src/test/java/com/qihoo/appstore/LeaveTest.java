package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.appstore.core.AppDataHelper;

import org.junit.Test;

public class LeaveTest extends StoreTestBase {
    @Test
    public void backReturnsToTheBrowserAndExitFinishes() throws Exception {
        MainActivity main = open(1, 0).get();
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals("com.qihoo360.browser.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("com.qihoo.appstore.androidbrowser.plug-in", browser.getStringExtra("launchedby"));

        AppDataHelper.exitApp();
        assertTrue(main.isFinishing());
    }
}
