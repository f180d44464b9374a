/*
 * Turns message 0, which UpdateManager sends when it finds a forced update, into one scheduled
 * ForceNotifyTask whose period comes from the stored notification interval. Any other message code
 * is ignored.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.qihoo.log.Logger;
import com.qihoo360.browser.scheduler.TaskScheduler;

class ForceNotifyHandler extends Handler {
    final UpdateManager owner;

    ForceNotifyHandler(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                SharedPreferences settings = owner.context.getSharedPreferences("Android360BrowserUpdaterSettings",
                        Context.MODE_PRIVATE);
                // Removing any queued task under the same tag first keeps at most one force-notify
                // task in the scheduler.
                TaskScheduler.getInstance().removeTask(ForceNotifyTask.TAG);

                ForceNotifyTask task = new ForceNotifyTask(owner.context);

                int delayed = settings.getInt("UPDATE_FORCE_NOTIFY_INTERVAL", 24);
                // The stored interval is treated as minutes: the default 24 gives 1,440,000 ms. A
                // value of 0 is raised to the 30,000 ms floor below.
                delayed = delayed * 60 * 1000;
                if (delayed < 30 * 1000) {
                    delayed = 30 * 1000;
                }
                task.savePeriod(delayed);
                TaskScheduler.getInstance().addTask(ForceNotifyTask.TAG, task, false);
                TaskScheduler.getInstance().scheduleRun(delayed);

                Logger.debug(UpdateManager.TAG, "add force alert task delayed " + delayed);
                break;
            }
            default: {
                break;
            }
        }
    }
}
