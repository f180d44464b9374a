/*
 * Checks in the background that a downloaded APK matches the MD5 stored in preferences; on a match
 * it records the finished download and broadcasts that updating can begin. doInBackground runs
 * verifyMd5 off the main thread, and onPostExecute passes its result to onVerifyResult on the main
 * thread. The preference write and the broadcast therefore happen only after hashing ends.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.log.Logger;
import com.qihoo360.browser.util.Md5Utils;

class ApkVerifyTask extends AsyncTask<Void, Integer, Boolean> {
    final UpdaterIntentReceiver receiver;
    final SharedPreferences preferences;
    final String apkPath;
    final Intent intent;
    final Context context;

    ApkVerifyTask(UpdaterIntentReceiver receiver, SharedPreferences preferences, String apkPath, Intent intent,
            Context context) {
        this.receiver = receiver;
        this.preferences = preferences;
        this.apkPath = apkPath;
        this.intent = intent;
        this.context = context;
    }

    /**
     * Reads the expected hash under LATEST_VERSION_MD5, with empty as the default, and hashes the
     * file at apkPath. An empty value on either side counts as a mismatch, so a missing stored
     * hash never passes. Otherwise the comparison ignores case, so "AB12" matches "ab12".
     */
    protected Boolean verifyMd5(Void... p) {
        String latestVersionMd5 = preferences.getString("LATEST_VERSION_MD5", "");
        String localVersionMd5 = Md5Utils.fileMd5(apkPath);
        Logger.log(UpdaterIntentReceiver.TAG,
                String.format("verify upgrade apk's MD5:get:%s, expect:%s",
                        localVersionMd5, latestVersionMd5));
        if (TextUtils.isEmpty(localVersionMd5) || TextUtils.isEmpty(latestVersionMd5)) {
            return new Boolean(false);
        }
        return new Boolean(localVersionMd5.equalsIgnoreCase(latestVersionMd5));
    }

    protected void onVerifyResult(Boolean result) {
        if (result) {
            // The stored value joins the intent's remote version code (-1 when it is absent), a
            // fixed separator and the path. For example, 205 and /sdcard/a.apk give
            // "205$1$/sdcard/a.apk".
            String flag = intent.getIntExtra("REMOTELATESTVERSIONCODE", -1) + "$1$" + apkPath;
            preferences.edit().putString(
                    "UPDATE_DOWNLOAD_COMPLETE_VERSION_ISDOWNLOADFINISH_DOWNLOADPATH", flag).commit();
            Intent updaterIntent = new Intent("UPDATER_BROADCAST_INENT_VERSION200");
            updaterIntent.putExtra("UPDATERSTATE", UpdaterState.Updating.toString());
            updaterIntent.putExtra("LOCAL_DOWNLOAD_FILE_PATH_NAME", apkPath);
            context.sendBroadcast(updaterIntent);
        }
    }

    @Override
    protected Boolean doInBackground(Void... p) {
        return verifyMd5(p);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onVerifyResult(result.booleanValue());
    }
}
