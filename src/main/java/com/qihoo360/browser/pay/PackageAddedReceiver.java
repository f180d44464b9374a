/*
 * Waits for a package-install broadcast and, when the new package is the payment plugin, reloads
 * the current tab and unregisters itself. SafePayManager.registerPackageReceiver registers it and
 * stores the tab URL in pluginVersion.
 */
package com.qihoo360.browser.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PackageAddedReceiver extends BroadcastReceiver {
	final SafePayManager manager;

	PackageAddedReceiver(SafePayManager safepaymanager) {
		manager = safepaymanager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
	
		if (!TextUtils.isEmpty(action)) {
			if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
				// The broadcast data is a package: URI, so its scheme-specific part is the package
				// name.
				String packageName = intent.getData().getEncodedSchemeSpecificPart();
				
				if("com.alipay.android.app".equalsIgnoreCase(packageName)
						&& manager.pluginVersion != null) {
					String version = manager.activity.getTabController().getCurrentUrl();
					// Reloads only if the tab still shows the URL recorded at registration;
					// otherwise the receiver stays registered.
					if(version.equalsIgnoreCase(manager.pluginVersion)) {
						// 安装成功刷新当前窗口
						manager.activity.getTabController().reload();
						manager.activity.unregisterReceiver(this);
					}
				}
			}
		}
	    
	    return;
	}
}
