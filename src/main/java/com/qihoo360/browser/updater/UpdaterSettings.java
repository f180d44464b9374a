/*
 * Singleton cache of the updater's scheduling settings, backed by the
 * "Android360BrowserUpdaterSettings" preferences file. initialize must run first: it sets the
 * context and preferences, loads each cached field with a default when it is missing, and writes
 * them all back through save. The date setters change only memory until save is called. The backup
 * and recover flags skip the cache and read or write the preferences directly.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.qihoo.log.Logger;

import java.util.Date;

public class UpdaterSettings {
    private static UpdaterSettings sInstance = null;
    private String updateUrl = "";
    private String requestHead = "update";
    private String packageName = "";
    /**
     * Epoch 0 until loaded, which is the same default used when no check date is stored.
     */
    private Date lastCheckDate = new Date(0);
    private Date lastUpdateDate = new Date(0);
    private long checkPeriodSeconds = 24 * 60 * 60;
    private UpdateCheckMode checkMode = UpdateCheckMode.Period;
    private String downloadSaveDir = "";
    private SharedPreferences prefs = null;
    private Context context = null;

    private UpdaterSettings() {
    }

    public static UpdaterSettings getInstance() {
        if (sInstance == null) {
            sInstance = new UpdaterSettings();
        }

        return sInstance;
    }

    /**
     * Each loader catches read errors, such as a value stored under another type, and keeps its
     * default.
     */
    private Date loadLastUpdateDate() {
        Date d = new Date(0);
        try {
            d = new Date(prefs.getLong("LAST_UPDATE_DATE", new Date(0).getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    private UpdateCheckMode loadCheckMode() {
        try {
            String m = prefs.getString("CHECK_UPDATE_MODE", "Period");

            // Any unrecognized stored mode, like a failed read, falls back to Period.
            if (m.equals(UpdateCheckMode.Manual.toString())) {
                return UpdateCheckMode.Manual;
            } else if (m.equals(UpdateCheckMode.Period.toString())) {
                return UpdateCheckMode.Period;
            } else if (m.equals(UpdateCheckMode.WhenStartup.toString())) {
                return UpdateCheckMode.WhenStartup;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UpdateCheckMode.Period;
    }

    /**
     * The period is in seconds, one day (86,400) by default; UpdateManager multiplies it by 1000
     * for its expiry time.
     */
    private long loadCheckPeriod() {
        long period = 24 * 3600;
        try {
            period = prefs.getLong("CHECK_UPDATE_PERIOD_SECOND", 24 * 3600);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return period;
    }

    private Date loadLastCheckDate() {
        Date d = new Date(0);
        try {
            d = new Date(prefs.getLong("LAST_CHECK_UPDATE_DATE", new Date(0).getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public void initialize(Context ctx) {
        sInstance.context = ctx;

        packageName = context.getPackageName();

        prefs = ctx.getSharedPreferences("Android360BrowserUpdaterSettings",
                Context.MODE_PRIVATE);

        lastCheckDate = loadLastCheckDate();
        checkPeriodSeconds = loadCheckPeriod();
        checkMode = loadCheckMode();
        lastUpdateDate = loadLastUpdateDate();
        downloadSaveDir = loadDownloadSaveDir();

        // Writing right after loading fills any missing entries with their defaults.
        save();
    }

    public void setLastCheckDate(Date date) {
        // Only memory changes here; UpdateManager follows each call with save to persist it.
        this.lastCheckDate = date;
    }

    public void setNeedBackUp(boolean needBackUp) {
        prefs.edit().putBoolean("NEED_BACK_UP_DATA", needBackUp).commit();
    }

    public void save() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("UPDATE_URL", getUpdateUrl());
            editor.putLong("LAST_CHECK_UPDATE_DATE", getLastCheckDate().getTime());
            editor.putLong("CHECK_UPDATE_PERIOD_SECOND", getCheckPeriodSeconds());
            editor.putString("CHECK_UPDATE_MODE", getCheckMode().toString());
            editor.putLong("LAST_UPDATE_DATE", getLastUpdateDate().getTime());
            editor.putString("UPDATE_DOWNLOAD_SAVE_DIR", getDownloadSaveDir());
            editor.putString("UPDATE_REQUESTHEAD", getRequestHead());
            editor.commit();
        } catch (Exception e) {
            if (null != e) {
                Logger.error("AndroidBrowserUpdater", e.getMessage());
            }
        }
    }

    public void setNeedRecover(boolean needRecover) {
        prefs.edit().putBoolean("NEED_RECOVER_DATA", needRecover).commit();
    }

    public String getRequestHead() {
        return requestHead;
    }

    public void setFinishBackUp(boolean finishBack) {
        prefs.edit().putBoolean("FINISH_BACK_UP_DATA", finishBack).commit();
    }

    public String getDownloadSaveDir() {
        return downloadSaveDir;
    }

    public String loadDownloadSaveDir() {
        // Defaults to the external storage root path when nothing is stored.
        String updateDir = Environment.getExternalStorageDirectory().getPath();
        try {
            updateDir = prefs.getString("UPDATE_DOWNLOAD_SAVE_DIR",
                    Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateDir;
    }

    public String getUpdateUrl() {
        return "";
    }

    public Date getLastCheckDate() {
        return lastCheckDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public long getCheckPeriodSeconds() {
        return checkPeriodSeconds;
    }

    public UpdateCheckMode getCheckMode() {
        return checkMode;
    }

    /**
     * Asks PackageManager on every call and returns -1 if the package cannot be found. A lookup
     * failure therefore makes any non-negative remote code look newer.
     */
    public int getVersionCode() {
        int versionCode = -1;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public String getPackageName() {
        // Reads the context directly rather than the packageName field, which initialize filled
        // from the same context call.
        return context.getPackageName();
    }

    public boolean isNeedBackUp() {
        // The backup flags are read from preferences on each call, so UpdateManager sees values
        // written by setNeedBackUp and setFinishBackUp right away.
        return prefs.getBoolean("NEED_BACK_UP_DATA", false);
    }

    public boolean isNeedRecover() {
        // Unlike the other flags, recovery defaults to true when it was never set.
        return prefs.getBoolean("NEED_RECOVER_DATA", true);
    }

    public boolean isFinishBackUp() {
        return prefs.getBoolean("FINISH_BACK_UP_DATA", false);
    }
}
