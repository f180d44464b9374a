/*
 * Shows a short toast for resId when run; unlike ReplaceToastRunnable, it leaves lastToast
 * untouched.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
	final Context context;
	final int resId;
	ShowToastRunnable(Context context, int resId){
		this.context = context;
		this.resId = resId;
	}
	@Override
	public void run() {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
};
