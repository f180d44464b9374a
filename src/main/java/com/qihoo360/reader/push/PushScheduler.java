/*
 * Decides when to start a push check and when to arm the next alarm. The static pushTask is both
 * the running task and the "running" flag. PushTask sets it back to null when it finishes.
 * startPushIfNeeded starts a task only when none is running, pushes are enabled, there has been no
 * push in the last two hours or earlier today, it is not night, and the network is up. It then
 * tries to schedule the next alarm either way. Cancelling stops the matching running task and
 * always cancels the alarm.
 */
package com.qihoo360.reader.push;

import android.content.Context;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.util.DeviceUtil;
import com.qihoo360.reader.util.HashUtils;

import java.util.Calendar;

/**
 * Schedule the downloading tasks, and push notification.
 */
public class PushScheduler {

    static PushTask pushTask;

    public static void startPushIfNeeded(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // The pushTask null check stops a second task from starting while one is still running.
        if (pushTask == null && AppPrefs.isPushEnabled(context)
                && !AlarmScheduler.wasPushedRecently() && !wasPushedToday()
                && !isNightTime(Calendar.getInstance()) && DeviceUtil.isNetworkAvailable()) {
            pushTask = new PushTask(context);
            pushTask.execute(new Integer[0]);
        }
        scheduleNextPush(context);
    }

    public static void cancelPushFor(Context context, BookSource channel) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // A null channel means stop whatever task is running. Otherwise the task is stopped only
        // if its channel is the same object (reference equality).
        if (channel == null || (channel != null && getRunningChannel() == channel)) {
            if (pushTask != null) {
                pushTask.stopTask();
            }
        }
        AlarmScheduler.cancelAlarm(context);
    }

    public static boolean isPushRunning() {
        return pushTask != null;
    }

    public static boolean isNightTime(Calendar calendar) {
        // Night is 21:00 through 06:59. An hour of 20 (for example 20:45) is still daytime.
        return calendar.get(Calendar.HOUR_OF_DAY) > 20 || calendar.get(Calendar.HOUR_OF_DAY) < 7;
    }

    public static BookSource getRunningChannel() {
        return pushTask != null ? pushTask.getChannel() : null;
    }

    private static boolean isSameDay(Calendar pushCalendar) {
        if (pushCalendar == null) {
            throw new IllegalArgumentException("calendar is null");
        }
        Calendar currentCalendar = Calendar.getInstance();
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 count as
        // different days.
        return (pushCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && pushCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar
                .get(Calendar.DAY_OF_YEAR));
    }

    public static void cancelAllPushes(Context context) {
        cancelPushFor(context, null);
    }

    public static boolean wasPushedToday() {
        Calendar lastPushTime = Calendar.getInstance();
        lastPushTime.setTimeInMillis(AppPrefs.getLastPushTime());
        if (isSameDay(lastPushTime)) {
            return true;
        }
        return false;
    }

    private static void scheduleNextPush(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // If a push happened in the last two hours, no new alarm is set here and any existing
        // repeating alarm stays as it is.
        if (!AlarmScheduler.wasPushedRecently()) {
            Calendar scheduledPushTime = Calendar.getInstance();
            // Example: at 02:15 this gives 04:15, which is night but not after 20. It stays on the
            // same day and becomes 07:15, and the random minute's range starts at 15. At 19:30 it
            // gives 21:30, which moves to the next day at 07:30.
            scheduledPushTime.add(Calendar.HOUR_OF_DAY, 2);
            if (isNightTime(scheduledPushTime)) {
                if (scheduledPushTime.get(Calendar.HOUR_OF_DAY) > 20) {
                    // Set push alarm to next day if the scheduled time is too
                    // late.
                    scheduledPushTime.add(Calendar.DAY_OF_YEAR, 1);
                }
                scheduledPushTime.set(Calendar.HOUR_OF_DAY, 7);

                // Pick a random minute after 7 o'clock.
                scheduledPushTime.set(Calendar.MINUTE,
                        HashUtils.randomInRange(scheduledPushTime.get(Calendar.MINUTE), 59));
            } else if (wasPushedToday()) {
                // Move the push alarm to the next morning.
                scheduledPushTime.add(Calendar.DAY_OF_YEAR, 1);
                // Example: at 10:00 with a push already today, this gives tomorrow 07:00 plus a
                // random minute between 0 and 59.
                scheduledPushTime.set(Calendar.HOUR_OF_DAY, 7);

                // Pick a random minute after 7 o'clock.
                scheduledPushTime.set(Calendar.MINUTE,
                        HashUtils.randomInRange(scheduledPushTime.get(Calendar.MINUTE), 59));
            }
            // Otherwise the time is simply now plus two hours. Example: 10:00 with no push today
            // gives 12:00, and the alarm then repeats daily at 12:00.
            AlarmScheduler.scheduleAlarm(context, scheduledPushTime);
        }
    }

}
