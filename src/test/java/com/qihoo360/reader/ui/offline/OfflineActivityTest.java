/*
 * Drives OfflineActivity.start from the browser's home activity through its refusals: a toast when
 * external storage is not mounted, then another when nothing is subscribed, with no activity
 * started either time. Once storage is mounted and the "news" channel is subscribed, start opens
 * OfflineIntroActivity, whose enter button leads on to OfflineActivity. The test then picks the
 * one listed channel, presses download, waits until OfflineChecker no longer reports a download,
 * and checks that eight unread articles arrived and that the row shows 100%.
 */
package com.qihoo360.reader.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.offline.OfflineChecker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.reader.FeedServer;

public class OfflineActivityTest extends BrowserTestBase {
    private final ContentResolver cr = app.getContentResolver();

    @Test
    public void checksIntroThenDownloadsTheChosenChannels() throws Exception {
        Activity home = startBrowser(null); // its reader grid stores the built-in tiles
        shadowOf(home).clearNextStartedActivities(); // the guide
        OfflineActivity.start(home, false);
        assertEquals("Offline reading needs an sdcard", ShadowToast.getTextOfLatestToast());
        // Mounting storage lets the sdcard check pass, so the same call now stops at the
        // subscription check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OfflineActivity.start(home, false);
        assertEquals("Subscribe to a channel first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The feed server must be running before the download starts, and it is stopped only after
        // the wait below.
        FeedServer server = FeedStub.start();
        ArticleChannel.getInstance("news").subscribe(cr);
        OfflineActivity.start(home, false);
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(OfflineIntroActivity.class.getName(), intro.getComponent().getClassName());
        OfflineIntroActivity introActivity = Robolectric.buildActivity(OfflineIntroActivity.class, intro).setup().get();
        introActivity.findViewById(ResourceIds.ilike_intro_btn_enter).performClick();
        Intent page = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), page.getComponent().getClassName());

        final OfflineActivity a = Robolectric.buildActivity(OfflineActivity.class, page).setup().get();
        assertEquals("the channel, no built-in tile", 1, a.listView.getAdapter().getCount());
        // Clicking the first row selects the channel before download_now is pressed.
        a.listView.performItemClick(a.listView.getChildAt(0), 0, 0);
        a.findViewById(ResourceIds.download_now).performClick();
        // Unread articles are counted only after OfflineChecker stops reporting a download, so the
        // count cannot be read mid-download.
        FeedStub.waitFor(() -> !OfflineChecker.isDownloading());
        server.stop();
        assertEquals(8, ArticleChannel.getInstance("news").queryUnread(cr).getCount());
        assertEquals("100%", ((TextView) a.listView.getChildAt(0).findViewById(ResourceIds.offline_status_text))
                .getText().toString());
    }
}
