/*
 * Uploads the local app list at most once per 24-hour block when a network is available. The
 * scheduler reads getExpireTime to decide when the task is due, then calls run and can query
 * isSuccess. The last run time is kept in default shared preferences, so the period survives
 * restarts.
 */
package com.qihoo360.browser.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.qihoo.appstore.core.AppUtils;
import com.qihoo.log.Logger;
import com.qihoo360.browser.scheduler.Task;

import java.util.Date;

/**
 * 客户端定期上报的任务，每24小时运行
 */
public class AppStoreUpdateTask implements Task {

    public static String TAG = AppStoreUpdateTask.class.getSimpleName();

    private Context context;

    /**
     * True only after the latest run found an available network and the upload call returned
     * without throwing.
     */
    private boolean hasRun = false;

    private int intervalMillis = 24 * 3600 * 1000;

    public AppStoreUpdateTask(Context context) {
        this.context = context;
    }

    /**
     * 保存上次运行时间
     */
    private void saveLastRunTime(long lastime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong("PeriodicTask_APPSTORE_UPDATE_CHECKER_LAST_RUN_TIME", lastime).commit();
    }

    /**
     * 取上次运行时间
     */
    private long loadLastRunTime() {
        long lastrun = 0;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            lastrun = sp.getLong("PeriodicTask_APPSTORE_UPDATE_CHECKER_LAST_RUN_TIME", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastrun;
    }

    /**
     * 计算下次运行时间，即上次运行所在周期结束的时间。
     */
    @Override
    public long getExpireTime() {
        long lastruntime = loadLastRunTime();
        // Rounds the last run down to the start of its 24-hour block since the epoch. For example,
        // 90,000,000 gives 86,400,000 and an expire time of 172,800,000; a task that never ran (0)
        // expires at 86,400,000.
        long offset = lastruntime - lastruntime % intervalMillis;
        return offset + intervalMillis;
    }

    @Override
    public void run() {
        hasRun = false;
        //只有联网的时候才进行任务
        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);// 第一步：判断网络情况
        NetworkInfo currentNetWorkInfo = cm.getActiveNetworkInfo();
        if (currentNetWorkInfo != null && currentNetWorkInfo.isAvailable()) {
            AppUtils.uploadLocalAppList(context);
            hasRun = true;
            Logger.debug(TAG, "Run periodic task -- reportUXData");
        }

        // Saved even when offline, so a run without a network still moves the expire time to the
        // next block; isSuccess is then the only sign that nothing was uploaded.
        saveLastRunTime(new Date().getTime());
    }

    @Override
    public boolean isSuccess() {
        return this.hasRun;
    }

}
