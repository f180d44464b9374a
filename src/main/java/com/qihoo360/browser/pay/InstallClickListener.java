/*
 * Handles the positive button of the install prompt: it asks SafePayManager to fetch the plugin,
 * then closes the dialog.
 */
package com.qihoo360.browser.pay;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class InstallClickListener implements DialogInterface.OnClickListener {
	final SafePayManager manager;
	
	final CustomDialog alert;

    InstallClickListener(SafePayManager safepaymanager, CustomDialog customdialog) {
        manager = safepaymanager;
        alert = customdialog;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 下载安装安全支付
		manager.downloadPlugin();
		// downloadPlugin only starts a background thread, so the dialog closes right away.
		alert.dismiss();
	}
}
