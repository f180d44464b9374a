/*
 * Starts a push check when the alarm broadcast carries the action "push_now"; other actions are
 * ignored.
 */
package com.qihoo360.reader.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily push alarm.
 */
public class PushAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("push_now".equals(intent.getAction()))
            PushScheduler.startPushIfNeeded(context);
    }
}
