/*
 * Checks the ways out of the store. The back key and the bottom bar's first item both start the
 * browser activity, and AppDataHelper.exitApp finishes MainActivity.
 */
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
        // The launchedby extra names the store's plug-in package.
        assertEquals("com.qihoo.appstore.androidbrowser.plug-in", browser.getStringExtra("launchedby"));

        // the bottom bar's first item does the same on release
        android.view.View browserItem = ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                main.findViewById(ResourceIds.layout_bottom)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState), so both touches
        // land at (0, 0). Both the down and the up event are sent before the start is checked.
        browserItem.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        browserItem.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("com.qihoo360.browser.BrowserActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppDataHelper.exitApp();
        assertTrue(main.isFinishing());
    }
}
