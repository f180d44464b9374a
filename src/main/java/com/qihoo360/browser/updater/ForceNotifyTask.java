/*
 * Scheduled task that, when due, either rebroadcasts a finished download of a newer version or
 * asks UpdateManager for a fresh version check. Its period and last run time are kept in the
 * default shared preferences. ForceNotifyHandler saves the period before adding the task, and
 * getExpireTime works out the next due time from both values.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo360.browser.scheduler.Task;

import java.util.Date;

public class ForceNotifyTask implements Task {
    public static String TAG = ForceNotifyTask.class.getSimpleName();
    private Context context;
    private boolean finished = false;

    public ForceNotifyTask(Context ctx) {
        context = ctx;
    }

    private void saveLastRunTime(long time) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("PeriodicTask_UPDATER_FORCE_NOTIFIER_LAST_RUN_TIME", time).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long loadLastRunTime() {
        long ts = 0;
        try {
            ts = PreferenceManager.getDefaultSharedPreferences(context).getLong("PeriodicTask_UPDATER_FORCE_NOTIFIER_LAST_RUN_TIME", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }


    @Override
    public long getExpireTime() {
        long lastTs = loadLastRunTime();
        long period = loadPeriod();
        // Rounds the last run down to a period boundary and adds one period. With last run 100,000
        // and period 30,000 this gives 100,000 - 10,000 + 30,000 = 120,000. A task that never ran
        // expires at one period.
        return lastTs - lastTs % period + period;
    }

    public void savePeriod(int period) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PeriodicTask_UPDATER_FORCE_NOTIFIER_PERIOD_TIME", period).commit();
    }

    @Override
    public void run() {
        finished = false;
        boolean ret = false;

        SharedPreferences settings = context.getSharedPreferences("Android360BrowserUpdaterSettings", Context.MODE_PRIVATE);
        // stored as versionCode$downloadFinished$filePath
        String lastApkInfo = settings.getString("UPDATE_DOWNLOAD_COMPLETE_VERSION_ISDOWNLOADFINISH_DOWNLOADPATH", null);
        if (!TextUtils.isEmpty(lastApkInfo)) {
            String[] arApkInfo = lastApkInfo.split("\\$");
            // Only a well-formed three-part record is used. Anything else, or a field that fails
            // to parse, leaves ret false and falls through to a server check.
            if (arApkInfo.length == 3) {
                try {
                    int ver = Integer.parseInt(arApkInfo[0]);
                    boolean isDlCompleted = (Integer.parseInt(arApkInfo[1]) == 1);
                    String filePathName = arApkInfo[2];
                    // Broadcasts only when the stored version is newer than the installed one, its
                    // middle field is 1 and a path is present.
                    if (ver > UpdaterSettings.getInstance().getVersionCode() && isDlCompleted && !TextUtils.isEmpty(filePathName)) {
                        ret = true;
                        Intent intent = new Intent("UPDATER_BROADCAST_INENT_VERSION200");
                        intent.putExtra("UPDATERSTATE", UpdaterState.DownloadComplete.toString());
                        intent.putExtra("LOCAL_DOWNLOAD_FILE_PATH_NAME", filePathName);
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!ret) {
            UpdateManager.getInstance().requestVersionCheck(context);
        }

        // Recorded even when only a server check was requested, so the next expiry is computed
        // from this run either way.
        saveLastRunTime(new Date().getTime());
        finished = true;
    }

    @Override
    public boolean isSuccess() {
        return finished;
    }

    public int loadPeriod() {
        int period = 24 * 60 * 60 * 1000;
        try {
            period = PreferenceManager.getDefaultSharedPreferences(context).getInt("PeriodicTask_UPDATER_FORCE_NOTIFIER_PERIOD_TIME", 24 * 60 * 60 * 1000);
            // Defaults to one day (86,400,000 ms) and never goes below 30 seconds, which also
            // keeps getExpireTime from dividing by zero.
            period = period < 30 * 1000 ? 30 * 1000 : period;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return period;
    }
}
