/*
 * Measures how long a feature stays active, using reference-counted sessions keyed by feature
 * name. Nested start calls share one session whose clock begins at the first start. Only the stop
 * that brings the count back to zero ends the session and reports its duration under
 * browserActiveTime. The state lives in static maps shared by all callers.
 */
package com.qihoo360.browser.report;

import android.os.Bundle;
import android.os.SystemClock;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo360.browser.BrowserActivity;

import java.util.HashMap;

public class FeatureActiveTimer {
    private static HashMap featureNames = new HashMap();
    private static HashMap activeSessions = new HashMap();

    /**
     * 增减引用计数
     */
    private static Bundle adjustRefCount(Bundle session, int delta) {
        // Returns null when the count reaches zero, which stop takes as the end of the session;
        // start only adds 1 to a count of at least 1, so it never gets null.
        int ref = session.getInt("ref") + delta;
        if (ref == 0) {
            return null;
        } else {
            session.putInt("ref", ref);
            return session;
        }
    }

    /**
     * 启动一个会话
     * @param feature 功能
     */
    public static void start(final String feature) {
        Bundle session;
        if (activeSessions.containsKey(feature)) {
            session = (Bundle)activeSessions.get(feature);
            session = adjustRefCount(session, 1);
            activeSessions.put(feature, session);
        } else {
            session = new Bundle();
            session.putInt("ref", 1);
            // Uptime clock, so time spent in deep sleep is not counted.
            session.putLong("time", SystemClock.uptimeMillis());
            activeSessions.put(feature, session);
        }
    }

    /**
     * 结束一个会话
     * @param feature 功能
     */
    public static void stop(final String feature) {
        // A stop with no matching start is ignored. For example, start, start, stop, stop reports
        // one duration, measured from the first start to the second stop.
        if (activeSessions.containsKey(feature)) {
            Bundle session = (Bundle)activeSessions.get(feature);
            long start = session.getLong("time");

            session = adjustRefCount(session, -1);
            if (session != null) {
                activeSessions.put(feature, session);
            } else {
                activeSessions.remove(feature);
                long duration = SystemClock.uptimeMillis() - start;
                // Clamped so the int cast below cannot wrap.
                if (duration > Integer.MAX_VALUE) {
                    duration = Integer.MAX_VALUE;
                }
                Logger.debug("ActiveTime", String.format("feature %s actives for %d ms", feature, duration));
                //a finished session
                StatsManager.getInstance().add(StatCodes.browserActiveTime, (int)duration);
            }
        }
    }

    static {
        featureNames.put(BrowserActivity.class.getName(), "browser");
    }
}
