/*
 * Runs on the worker thread started by SafePayManager.downloadPlugin. It reads the version of any
 * APK at apkPath, asks the update service for a plugin URL and opens that URL in the browser. It
 * then clears the installing flag and posts message 2 with the path to the manager's handler.
 */
package com.qihoo360.browser.pay;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

class PluginInstallTask implements Runnable {
	final SafePayManager manager;
	
	final String apkPath;
	
	PluginInstallTask(SafePayManager safepaymanager, String s) {
		manager = safepaymanager;
		apkPath = s;
	}
	
	@Override
	public void run() {
		// 取得阿里的更新地址
		PackageInfo pi = manager.activity.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
		manager.updateUrl = null;
		manager.updateUrl = manager.getUpdateUrl(pi);
		if(manager.updateUrl != null) {
			manager.openPayIntent(manager.activity, manager.updateUrl, apkPath);
		}
		
		manager.installing = false;
		
		Message message = new Message();
		message.what = 2;
		message.obj = apkPath;
		manager.handler.sendMessage(message);
	}
}
