/*
 * Handles update broadcasts in two kinds. A finished package download shows a failure toast on
 * error statuses (except 490). A status of 200 with an existing .apk file hands the file to an
 * asynchronous ApkVerifyTask. Any other action is read as an updater state change: a download
 * offer dialog for the normal or forced update states, or an install dialog for Updating. The
 * updateDialog field keeps this receiver from stacking dialogs. The same updater preferences are
 * passed to the verify task and the button listeners.
 */
package com.qihoo360.browser.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.downloads.DownloadsUris;
import com.qihoo360.browser.util.MessageManager;

import java.io.File;

public class UpdaterIntentReceiver extends BroadcastReceiver {
    public static final String TAG = UpdaterIntentReceiver.class.getSimpleName();
    private CustomDialog updateDialog = null;

    private void handleUpdateIntent(final Context context, Intent intent) {
        // UPDATE_INFO in this file supplies the dialog text, and the verify task and listeners get
        // the same instance.
        final SharedPreferences preferences = context.getSharedPreferences("Android360BrowserUpdaterSettings",
                Context.MODE_PRIVATE);

        // 更新包下载结束
        if ("update_intent_download_package".equalsIgnoreCase(intent.getAction())) {
            int dlStatus = intent.getIntExtra("status", -1);
            String packageName = intent.getStringExtra("title");
            String fullPackageFileName = intent.getStringExtra("_data");
            
            // show msg
            if (DownloadsUris.isStatusError(dlStatus)) {
                if(dlStatus != 490){
                	String content = " " + packageName + " " + context.getResources().getString(R.string.download_notification_download_fail);
                	MessageManager.getInstance().showToast(R.string.download_store_to_device, content);
                }
            }
            // verifyApk
            else if (dlStatus == 200) {
                // A package is accepted only if the path is non-empty, the file exists and its
                // name ends in .apk in any letter case; otherwise it is just logged.
                if (!TextUtils.isEmpty(fullPackageFileName) && (new File(fullPackageFileName)).exists()) {
                	if(!fullPackageFileName.toLowerCase().endsWith(".apk")){
            			Logger.debug(TAG, "invalid upgrade package:" + fullPackageFileName);
                	}
                	else { 
                		new ApkVerifyTask(this, preferences, fullPackageFileName, intent, context).execute();
                	}
                } else {
                    Logger.debug(TAG, "invalid upgrade package:" + fullPackageFileName);
                }
            }
        }
        // 更新状态通知
        else {
            final String status = intent.getStringExtra("UPDATERSTATE");
            // Both update states share one dialog; the forced flag changes the negative button's
            // label and is handed to both listeners.
            if (UpdaterState.CheckedNeedUpdate.toString().equals(status)
                    || UpdaterState.CheckedNeedForceUpdate.toString().equals(status)) {

                // A dialog from this receiver that is still showing suppresses new ones, so
                // repeated broadcasts do not stack.
                if (null != updateDialog && updateDialog.isShowing()) {
                    return;
                }

                final boolean needUpgrade = UpdaterState.CheckedNeedForceUpdate.toString().equals(status);
                final int versionCode = intent.getIntExtra("REMOTELATESTVERSIONCODE", -1);
                final String downLoadURL = intent.getStringExtra("REMOTE_LATESTVERSION_DOWNLOAD_URL");
                final String updateInfo = preferences.getString("UPDATE_INFO", "");

                // No dialog without both a download URL and stored update text, since the dialog
                // would have nothing to offer or show.
                if (TextUtils.isEmpty(downLoadURL) || TextUtils.isEmpty(updateInfo)) {
                    return;
                }

                //form text area
                updateDialog =  new CustomDialog(context);
                updateDialog.setTitle(R.string.update_alert_title);
                updateDialog.setCustomLayout(R.layout.updater_text);
                TextView updaterText = (TextView) updateDialog.findViewById(R.id.updater_text_content);
                updaterText.setText(updateInfo);

                //set button
                updateDialog.setPositiveButton(R.string.update_todownload,
                		new DecideDownloadClickListener(this, context, downLoadURL, needUpgrade , preferences, versionCode));
                updateDialog.setNegativeButton(needUpgrade ? R.string.update_notify_later : R.string.update_not_notify,
                		new NotNotifyClickListener(this, needUpgrade, preferences, versionCode));
                
                updateDialog.show();
            }
            // A separate if rather than else-if, but status can equal only one state, so at most
            // one dialog path runs.
            if(UpdaterState.Updating.toString().equals(status)){
            	if (null != updateDialog && updateDialog.isShowing()) {
                    return;
                }
            	
            	final int versionCode = intent.getIntExtra("REMOTELATESTVERSIONCODE", -1);
            	final String apkPath = intent.getStringExtra("LOCAL_DOWNLOAD_FILE_PATH_NAME");
                final String updateInfo = preferences.getString("UPDATE_INFO", "");

                // The install dialog needs an existing local apk; a missing or empty path ends
                // handling silently.
                if (TextUtils.isEmpty(apkPath) || !(new File(apkPath)).exists()) {
                    return;
                }
                
                //form text area
                updateDialog = new CustomDialog(context);
                updateDialog.setTitle(R.string.update_install_title);
                updateDialog.setCustomLayout(R.layout.updater_text);
                TextView updaterText = (TextView) updateDialog.findViewById(R.id.updater_text_content);
                updaterText.setText(updateInfo);


                //set button
                updateDialog.setPositiveButton(R.string.update_toinstall,
                		new InstallApkClickListener(this, context, apkPath));
                updateDialog.setNegativeButton(R.string.update_delay,
                		new DismissClickListener(this));
                
                updateDialog.show();
                //设置当前版本不再提示，不再打扰
            	preferences.edit().putInt("LATEST_NOT_NOTIFY_VERSION_CODE", versionCode).commit();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleUpdateIntent(context, intent);
    }
}
