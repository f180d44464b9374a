/*
 * Keeps one process-wide list of activities behind a lazily created singleton and can finish each
 * activity in it. getInstance must run before finishAll, because getInstance is what creates the
 * list that finishAll drains.
 */
package com.qihoo360.browser.util;

import android.app.Activity;

import com.qihoo.log.Logger;
import com.qihoo360.browser.downloads.DownloadConfig;

import java.util.LinkedList;

/**
 * 窗口堆栈控制类
 *
 */
public class ActivityStack {
    private static ActivityStack instance = null;
    private static LinkedList activities;	//窗口对象列表

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            activities = new LinkedList();
        }
        return instance;
    }

    /**
     * 关闭所有窗口
     */
    public void finishAll() {
        if (DownloadConfig.DEBUG)
            Logger.debug("ZoomiActivityManager", "closeAll");

        // Polling removes each entry as it goes, so the list ends empty, and an entry that is
        // already finishing is dropped without a second finish call.
        while (activities.size()!=0) {
            final Activity activity = (Activity)activities.poll();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
