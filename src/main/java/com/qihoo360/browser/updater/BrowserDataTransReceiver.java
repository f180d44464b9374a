/*
 * Runs a two-step data handover between differently versioned installs of the browser that share a
 * signing key. A newer install broadcasts type 0, and the older install backs up its data and
 * replies with type 1 plus a result code, addressed only to the requester. The newer install
 * restores from that backup only while the static canImport flag is true. It then sets
 * importHandled, which the recovery screen polls to stop waiting.
 */
package com.qihoo360.browser.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qihoo.log.Logger;

public class BrowserDataTransReceiver extends BroadcastReceiver {
    public static final String TAG = BrowserDataTransReceiver.class.getSimpleName();
    public static boolean canImport = true;// 为true时才处理ACTION_TYPE_TO_IMPORT消息，恢复流程结束后置为false
    public static boolean importHandled = false;// 处理完其他版本发来的导入消息后，置此值为true
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "receiver data trans intent");
        if (intent.getAction().equals("com.qihoo360.browser.datatrans")) {
        	// The -1 defaults make a message with missing extras fail every later check that
        	// requires a positive sender version.
        	int typeMsg = intent.getIntExtra("action_type", -1);
        	int verCodeOfSender = intent.getIntExtra("SenderVersionCode", -1);
        	String pkgNameOfSender = intent.getStringExtra("SenderPackageName");
        	// Stays -1 if the backup throws, so the reply is still sent but the importing side
        	// only acts on 0.
        	int backupResult = -1;
        	int verCodeOfReceiver = -1;
			try {
				// If the lookup fails the own version stays -1, so any positive sender version
				// counts as newer for type 0 and never as older for type 1.
				verCodeOfReceiver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Only messages from a different, non-empty package signed with the same certificate
			// are handled; anything else is silently dropped.
			if(!TextUtils.isEmpty(pkgNameOfSender) && !context.getPackageName().equals(pkgNameOfSender)
					&& isSameSigner(context, pkgNameOfSender)){
				// 0: 请求导出数据
				if(typeMsg == 0 && verCodeOfSender > 0 && verCodeOfSender > verCodeOfReceiver){
					Logger.debug(TAG, "receiver data trans intent: ACTION_TYPE_TO_EXPORT");
					try {
						if (UpdaterUtil.backup(context)) {
							UpdaterSettings.getInstance().setFinishBackUp(true);
							backupResult = 0;
						} else {
							UpdaterSettings.getInstance().setFinishBackUp(false);
							backupResult = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 1: 通知对方导入数据
					Intent intentResult = new Intent("com.qihoo360.browser.datatrans");
					intentResult.putExtra("action_type", 1);
					intentResult.putExtra("SenderVersionCode", verCodeOfReceiver);
					intentResult.putExtra("SenderPackageName", context.getPackageName());
					intentResult.putExtra("result", backupResult);
					// Restricting the reply to the requesting package keeps the backup result from
					// reaching any other install.
					intentResult.setPackage(pkgNameOfSender);
					context.sendBroadcast(intentResult);
				}
				else if(typeMsg == 1 && verCodeOfSender > 0 && verCodeOfSender < verCodeOfReceiver && canImport){
					//update的版本当前是第一次启动了，才有导入其他版本数据的机会
					Logger.debug(TAG, "receiver data trans intent: ACTION_TYPE_TO_IMPORT");
					backupResult = intent.getIntExtra("result", -1);
					if(backupResult == 0){//旧版本说备份成功，收到这条信息，才去导入
						try {
							Logger.debug(TAG, "ACTION_TYPE_TO_IMPORT: do importdata");
	                        // The && chain runs restore only when a backup exists and no restore
	                        // is already running; failing any of these deletes the backup.
	                        if (UpdaterUtil.hasBackup(context) && !UpdaterUtil.isRestoring && UpdaterUtil.restore(context)) {
	                        	Logger.debug(TAG, "ACTION_TYPE_TO_IMPORT: do importdata succeed");
	                        } else {
	                        	Logger.debug(TAG, "ACTION_TYPE_TO_IMPORT: do importdata fail");
	                            UpdaterUtil.deleteBackup(context);
	                        }
	                        // Set whether the restore succeeded or not, as long as nothing threw,
	                        // so the wait loop stops as soon as the handover has been tried.
	                        importHandled = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
        	}
        }
    }

    /**
     * Only an exact SIGNATURE_MATCH counts; any other checkSignatures result, including a missing
     * package, rejects the sender.
     */
    private static boolean isSameSigner(Context context, String packageName) {
        return context.getPackageManager().checkSignatures(context.getPackageName(), packageName)
                == PackageManager.SIGNATURE_MATCH;
    }
}
