/*
 * Shows str as a long toast when run; BrowserUtils posts it to an Activity's UI thread.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.widget.Toast;

final class ShowTextToastRunnable implements Runnable {
	final Context context;
	final String str;
	ShowTextToastRunnable(Context context, String str){
		this.context = context;
		this.str = str;
	}
	@Override
	public void run() {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
};
