/*
 * Checks that UxDataReporter sends the day's StatsManager counts to a local StatsServer only while
 * stats are enabled. The first run must deliver 2 for deleteChannel under today's yyyyMMdd key.
 * After setEnabled(false), adding 5 and running again must leave the server's count at 2.
 */
package com.qihoo360.browser.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class UxDataReporterTest {

    @Test
    public void theDaysCountsAreSentOnlyWhileTheUserAgrees() throws Exception {
        StatsServer server = new StatsServer();
        Application app = RuntimeEnvironment.getApplication();
        // The log server address is stored before OperationConfig and StatsManager are
        // initialised.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("log_server_addr", server.address()).commit();
        OperationConfig.getInstance().init(app);
        StatsManager stats = StatsManager.getInstance();
        stats.init(app);
        // Locale.US keeps the date digits ASCII whatever the default locale is.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String key = StatCodes.deleteChannel.getKey();

        stats.add(StatCodes.deleteChannel, 2);
        new UxDataReporter(app).run();
        assertEquals(Integer.valueOf(2), server.counts().get(today).get(key));

        // With stats disabled, the later add of 5 must not reach the server, so the count stays 2
        // rather than 7.
        stats.setEnabled(false);
        stats.add(StatCodes.deleteChannel, 5);
        new UxDataReporter(app).run();
        assertEquals(Integer.valueOf(2), server.counts().get(today).get(key));
        server.stop();
    }
}
