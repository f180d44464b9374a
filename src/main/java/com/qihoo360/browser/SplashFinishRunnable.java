/*
 * When run, finishes the FaseSplashActivity and starts InstallStatementActivity from it, moving
 * the user from the splash screen to the install statement screen.
 */
package com.qihoo360.browser;

import android.content.Intent;

import com.qihoo360.browser.activity.InstallStatementActivity;

class SplashFinishRunnable implements Runnable {

	final FaseSplashActivity activity;

	SplashFinishRunnable(FaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
		Intent intent = new Intent(activity,
				InstallStatementActivity.class);
		activity.startActivity(intent);
	}
}
