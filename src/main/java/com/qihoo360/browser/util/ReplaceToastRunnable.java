/*
 * Runs on the UI thread. It cancels the toast in BrowserUtils.lastToast and stores a new short
 * toast for resId in its place, so successive calls replace each other.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.widget.Toast;

final class ReplaceToastRunnable implements Runnable {
	final Context context;
	final int resId;
	ReplaceToastRunnable(Context context, int resId){
		this.context = context;
		this.resId = resId;
	}
	@Override
	public void run() {
		if(BrowserUtils.lastToast != null){
			BrowserUtils.lastToast.cancel();
		}
		BrowserUtils.lastToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		BrowserUtils.lastToast.show();		
	}
};
