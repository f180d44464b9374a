/*
 * Wraps the system AlarmManager to fire a daily repeating RTC_WAKEUP broadcast with action
 * "push_now" to PushAlarmReceiver, and saves the first trigger time in AppPrefs. The AlarmManager
 * and PendingIntent are built lazily from the first Context passed in and kept in static fields.
 * That way cancelAlarm cancels the same intent that scheduleAlarm registered. wasPushedRecently
 * checks the last push time in AppPrefs against a two-hour window.
 */
package com.qihoo360.reader.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.qihoo360.reader.AppPrefs;

import java.util.Calendar;

/**
 * Schedules the alarm.
 */
class AlarmScheduler {

    private static AlarmManager alarmManager;

    private static PendingIntent pendingIntent;

    public static void cancelAlarm(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        getAlarmManager(context).cancel(getPendingIntent(context));
    }

    public static void scheduleAlarm(Context context, Calendar scheduleCalendar) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (scheduleCalendar == null) {
            throw new IllegalArgumentException("scheduleCalendar is null");
        }

        // The first trigger is at the calendar's time, and it then repeats every 24 hours.
        // Scheduling again with the same PendingIntent replaces the earlier alarm.
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
                scheduleCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                getPendingIntent(context));

        AppPrefs.setScheduledPushTime(scheduleCalendar.getTimeInMillis());
    }

    public static boolean wasPushedRecently() {
        // Example: a last push 90 minutes ago gives 5,400,000 ms, which is at most 7,200,000, so
        // this returns true. A stored time in the future gives a negative difference and also
        // counts as recent.
        return (System.currentTimeMillis() - AppPrefs.getLastPushTime() <= DateUtils.HOUR_IN_MILLIS * 2);
    }

    private static AlarmManager getAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    private static PendingIntent getPendingIntent(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (pendingIntent == null) {
            Intent intent = new Intent(context, PushAlarmReceiver.class);
            intent.setAction("push_now");
            // Uses request code 0 and no flags. The result is cached, so each later call reuses
            // this one intent.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        return pendingIntent;
    }

}
