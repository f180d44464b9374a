/*
 * Checks how ArticleCollectionActivity responds to shared reader state rather than to its own
 * list: the night-mode menu item, the fullscreen broadcast, the settings entry and the exit
 * through BrowserSwitcher. Each step that posts work is followed by an idle of the main looper's
 * shadow before its result is asserted.
 */
package com.qihoo360.reader.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.settings.ReaderPreferencePage;
import com.qihoo360.reader.ui.BrowserSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderBroadcastsTest {

    @Test
    public void nightModeFullScreenSettingsAndCloseAll() {
        ArticleCollectionActivity a = Robolectric.setupActivity(ArticleCollectionActivity.class);
        TextView night = (TextView) a.findViewById(ResourceIds.menu_night_mode);
        assertEquals("Night mode", night.getText().toString());
        // The click stores night mode in AppPrefs once the looper idles.
        night.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.isNightMode());
        // The label is read again after menuContainer.refresh, and it then reads Day mode.
        a.menuContainer.refresh();
        assertEquals("Day mode", night.getText().toString());

        // This action with the "mode" extra set to true sets FLAG_FULLSCREEN on the window once
        // the broadcast is delivered.
        a.sendBroadcast(new Intent("broadcast_browser_fullscreen_mode").putExtra("mode", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        a.findViewById(ResourceIds.menu_settings).performClick();
        assertEquals(ReaderPreferencePage.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // exit reaches this open activity, which is finishing after the looper idles.
        BrowserSwitcher.getInstance().exit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
