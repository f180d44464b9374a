/*
 * Handles the negative button of the install prompt built in SafePayManager.ensurePluginInstalled
 * by closing that dialog, so no download starts and no payment continues.
 */
package com.qihoo360.browser.pay;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SafePayManager manager;
	
	final CustomDialog alert;

    CancelClickListener(SafePayManager safepaymanager, CustomDialog customdialog) {
        manager = safepaymanager;
        alert = customdialog;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		alert.dismiss();
	}
}
