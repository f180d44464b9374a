/*
 * Tests the reader's daily push against a new feed server, with the default time zone shifted for
 * each test. One test checks that no notification appears while the channel is selected. It then
 * checks that starting the browser schedules a daily alarm, shows the newest news article and
 * records it, and that a second push on the same day does not run. The other test checks the night
 * boundaries.
 */
package com.qihoo360.reader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.browser.BrowserTestBase;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.ui.articles.ArticleUtils;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.reader.FeedServer;

public class PushSchedulerTest extends BrowserTestBase {
    private FeedServer server;
    /**
     * TimeZone.setDefault is JVM-wide, so the original zone is kept here for tearDown to put back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = app;

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
        // A zone where it is now about noon, so the push is not in its night hours.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The hours to add to UTC to reach 12, folded into -11..12: at 03 UTC this is 9, giving
        // UTC+9, and at 20 UTC it is 16, which becomes -8, giving UTC-8.
        int offset = (12 - hour + 24) % 24;
        // An hour is 3,600,000 ms.
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "noon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void theBrowsersStartSetsTheAlarmWhichShowsTheNewestArticleOnceADay() throws Exception {
        ArticleChannel news = ArticleChannel.getInstance("news");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // While news is selected, the push shows nothing, and news is taken out of the selection
        // before the browser run.
        ArticleUtils.addSelected(news);
        new PushAlarmReceiver().onReceive(context, new Intent("push_now"));
        FeedStub.waitFor(() -> !PushScheduler.isPushRunning());
        assertEquals("not while its channel is open", 0, shadowOf(nm).getAllNotifications().size());
        ArticleUtils.removeSelected(news);

        startBrowser(null); // the reader's grid is the home page's second screen
        FeedStub.waitFor(() -> !PushScheduler.isPushRunning());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Starting the browser has scheduled a repeating alarm one day apart.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("news article 108", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("news", AppPrefs.getLastPushChannel());
        assertEquals(108, AppPrefs.getLastPushContentId());
        // The pushed article is also fetched in full.
        assertTrue(ArticleChannel.getInstance("news").getArticleById(context.getContentResolver(), 108).downloaded);

        new PushAlarmReceiver().onReceive(context, new Intent("push_now"));
        // It is the same day, so the receiver does not start another push.
        assertFalse("once a day", PushScheduler.isPushRunning());
    }

    @Test
    public void nightIsNinePmToSevenAm() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 20);
        assertFalse(PushScheduler.isNightTime(c));
        c.set(Calendar.HOUR_OF_DAY, 21);
        assertTrue(PushScheduler.isNightTime(c));
        c.set(Calendar.HOUR_OF_DAY, 6);
        assertTrue(PushScheduler.isNightTime(c));
        c.set(Calendar.HOUR_OF_DAY, 7);
        assertFalse(PushScheduler.isNightTime(c));
    }
}
