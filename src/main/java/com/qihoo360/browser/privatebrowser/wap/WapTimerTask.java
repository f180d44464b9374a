/*
 * A TimerTask that calls its WapCallback's onLoaded when run. Any Exception is logged with its
 * stack trace rather than thrown, so it cannot end a java.util.Timer thread.
 */
package com.qihoo360.browser.privatebrowser.wap;

import android.util.Log;

import java.util.TimerTask;

public class WapTimerTask extends TimerTask {
    private WapCallback handler;
    private long scheduledTime;

    public WapTimerTask(WapCallback handler) {
        this.handler = handler;
    }

    @Override
    public boolean cancel() {
        return false;
    }

    @Override
    public final void run() {
        try {
            handler.onLoaded();
        } catch (Exception e) {
            WapUtils.log("WapTimerTask", e.toString());
            WapUtils.log("WapTimerTask", Log.getStackTraceString(e));
        }
    }

    @Override
    public long scheduledExecutionTime() {
        return scheduledTime;
    }
}
