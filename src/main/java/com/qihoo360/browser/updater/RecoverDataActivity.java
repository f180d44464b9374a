/*
 * Shows a splash screen while the browser recovers data after an update. If a local backup exists
 * it restores directly; otherwise it broadcasts a type 0 request asking other installed versions
 * to export their data. A RecoverWaitTask on the shared handler then polls every 100 ms, using
 * waitTime as its counter, and ends with finishRecovery followed by startBrowser. A registered
 * close broadcast can end the screen early.
 */
package com.qihoo360.browser.updater;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.bookmark.OnlineBookmarkManager;
import com.qihoo360.reader.ui.BrowserSwitcher;

public class RecoverDataActivity extends Activity {

	static String TAG = RecoverDataActivity.class.getSimpleName();
	public Handler handler = new Handler();
	long waitTime = 0;
	BroadcastReceiver closeReceiver;

	/**
	 * Turning canImport off makes BrowserDataTransReceiver ignore later import messages, and
	 * clearing needRecover lets the wait task finish on its next check.
	 */
	final void finishRecovery() {
		BrowserDataTransReceiver.canImport = false;
		BrowserSwitcher.getInstance().reset();
		UpdaterSettings.getInstance().setNeedRecover(false);
		OnlineBookmarkManager.getInstance().resetBookmarks();
	}

	final void startBrowser() {
		Intent newIntent = new Intent(Intent.ACTION_VIEW);
		newIntent.setClassName(getPackageName(), BrowserActivity.class.getName());
		// Forwards the launch URI so a link that opened the app during recovery still opens in the
		// browser.
		if (getIntent().getData() != null)
			newIntent.setData(getIntent().getData());
		newIntent.putExtra("fromRecoverDatePageStart", true);
        startActivity(newIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashImage = (ImageView) this.findViewById(R.id.splash);
		splashImage.setImageResource(R.drawable.splash_bg_front_phone);
		this.findViewById(R.id.content).setBackgroundResource(R.drawable.splash_bg);

		if (UpdaterUtil.hasBackup(this)) {
			if (UpdaterUtil.restore(this))
				finishRecovery();
		} else {
			// If the lookup fails the request goes out with -1, which other installs reject
			// because they require a positive sender version.
			int verCodeOfReceiver = -1;
			try {
				verCodeOfReceiver = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// 请求其他版本导出数据
			Intent intent = new Intent("com.qihoo360.browser.datatrans");
			intent.putExtra("action_type", 0);
			intent.putExtra("SenderVersionCode", verCodeOfReceiver);
			intent.putExtra("SenderPackageName", getPackageName());
			// No target package is set, so every install that listens for this action can receive
			// the request.
			sendBroadcast(intent);
		}

		RecoverWaitTask timer = new RecoverWaitTask(this);
		// The first poll runs 100 ms after creation; a restore that succeeded above is picked up
		// there, because needRecover is already false.
		handler.postDelayed(timer, 100);
		closeReceiver = new RecoverCloseReceiver(this);
    	registerReceiver(closeReceiver, new IntentFilter("android.intent.action.closeRecoverDatePage"));
	}
	
	private ImageView splashImage;
}
