/*
 * Drives the reader's preference screen under Robolectric and checks that clicks on its rows are
 * written to AppPrefs. The single test works two settings in turn on one activity: the
 * update-only-over-wifi row, then the new-channel-position row, whose list dialog stores the
 * choice and closes itself.
 */
package com.qihoo360.reader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderPreferencePageTest {

    @Test
    public void wifiToggleAndNewChannelPosition() {
        ReaderPreferencePage page = Robolectric.setupActivity(ReaderPreferencePage.class);
        // Push starts enabled here, so the one click on the wifi row is what turns it off.
        assertTrue(AppPrefs.isPushEnabled(page));
        page.findViewById(ResourceIds.pref_update_only_wifi).performClick();
        assertFalse(AppPrefs.isPushEnabled(page));

        assertFalse(AppPrefs.isNewChannelOnTop());
        page.findViewById(ResourceIds.pref_new_channel_position).performClick();
        // getLatestDialog returns the dialog the position row has just opened, so it is read
        // straight after that click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(ResourceIds.list);
        // Position 0 picks the first of the two entries, which the next assertions show is the
        // on-top choice.
        list.performItemClick(null, 0, 0);
        assertTrue(AppPrefs.isNewChannelOnTop());
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
    }
}
