/*
 * Exercises StatsManager. Counts accumulate per key and getAll returns them nested in a single
 * inner table. prepare reports ready while values are held, but not after they are cleared and
 * reset. The second test shows that setEnabled(false) stops counting and stores USEHIPCOLLECTION
 * as false in the UXHelper preferences, and that cleanup leaves getAll empty.
 */
package com.qihoo.hip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countsAddUpUnderTodayAndClearKeepsTheNamedKeys() {
        StatsManager stats = new StatsManager();
        stats.add(StatCodes.refresh, 1);
        stats.init(context);
        stats.add(StatCodes.refresh, 2);
        stats.add(StatCodes.stop, 1);
        stats.add(StatCodes.browserActiveTime, 30);
        // The add made before init still counts: 1 plus the later 2 gives 3.
        assertEquals(3, stats.get(StatCodes.refresh));

        Hashtable all = stats.getAll(context);
        // Every count sits in one inner table whose entries are keyed by the UXKey's getKey.
        assertEquals(1, all.size());
        Hashtable day = (Hashtable) all.values().iterator().next();
        assertEquals(3, day.get(StatCodes.refresh.getKey()));
        stats.prepare(context);
        assertTrue(stats.isReady());

        // clear zeroes every key except those passed in, so refresh drops to 0 while
        // browserActiveTime keeps 30.
        stats.clear(context, new UXKey[]{StatCodes.browserActiveTime});
        assertEquals(0, stats.get(StatCodes.refresh));
        assertEquals(30, stats.get(StatCodes.browserActiveTime));
        stats.reset(StatCodes.browserActiveTime);
        stats.prepare(context);
        // With refresh cleared and browserActiveTime reset, prepare reports not ready.
        assertFalse(stats.isReady());
    }

    @Test
    public void nothingIsCountedWhileCollectionIsOff() {
        StatsManager stats = new StatsManager();
        stats.init(context);
        stats.setEnabled(false);
        stats.add(StatCodes.refresh, 1);
        assertEquals(0, stats.get(StatCodes.refresh));
        assertFalse(context.getSharedPreferences("UXHelper", 0).getBoolean("USEHIPCOLLECTION", true));
        stats.setEnabled(true);
        stats.set(StatCodes.stop, 0);
        // Runs the work posted to the main looper before cleanup, so the final assertion sees its
        // effect.
        ShadowLooper.idleMainLooper();
        stats.cleanup(context);
        assertTrue(stats.getAll(context).isEmpty());
    }
}
