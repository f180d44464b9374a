/*
 * Abstract base for the store's tabbed screens: it tracks the current page index and switches
 * pages through the subclass's getPage, calling onPageDetached and onPageChanged and reloading the
 * new page when it allows. Pause and resume are passed to state listeners as events 1 and 2, and
 * dispatchPackageChange fans package changes out to package listeners. onCreate creates both
 * listener lists and registers a broadcast receiver, so listeners can only be added once it has
 * run. Back exits the app, and Search opens MainActivity at index 3.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.appstore.AppStoreBroadcastRecive;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.AppDataHelper;
import com.qihoo.appstore.core.DownloadWatcher;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.ui.ContentTab;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseActivity extends Activity implements View.OnTouchListener {

	protected ArrayList packageListeners;
	private AppStoreBroadcastRecive broadcastReceiver;

	/**
	 * Holds -1 from onCreate until the first successful switch; getPage(-1) is expected to give
	 * null, so the first switch detaches nothing.
	 */
	private int currentIndex;
	private ArrayList stateListeners = null;

	/**
	 * Runs before super.onPause or super.onResume, so listeners see the event first.
	 */
	private void notifyStateListeners(int eventID) {
		int size = stateListeners.size();
		for (int i = 0; i < size; i++) {
			((ActivityStateListener) stateListeners.get(i)).onActivityStateChanged(eventID);
		}
	}

	public void addStateListener(ActivityStateListener listener) {
		stateListeners.add(listener);
	}

	public void addPackageListener(PackageChangeListener listener) {
		packageListeners.add(listener);
	}

	abstract public void onAppSelected(App app);

	abstract public void onPageDetached(ContentTab oldTab);

	abstract public void onPageChanged(ContentTab oldTab, ContentTab currentTab);

	public void dispatchPackageChange(String packageName, int change) {
		for (Iterator i = packageListeners.iterator(); i.hasNext();) {
			((PackageChangeListener) i.next()).onPackageChanged(packageName, change);
		}

	}

	/**
	 * Returns null here; subclasses can override it to supply a watcher.
	 */
	public DownloadWatcher getDownloadWatcher() {
		return null;
	}

	abstract ContentTab getPage(int index);

	/**
	 * A page is reloaded only when it reports it can reload and already has content; an empty page
	 * is left to load itself.
	 */
	protected void showPage(ContentTab page) {
		if (page.canReload() && page.hasContent()) {
			page.reload();
		}
	}

	/**
	 * currentIndex changes only when a switch happened, so an index whose page is null or already
	 * current leaves it unchanged.
	 */
	protected void switchPage(int index) {
		if (switchToPage(getPage(index))) {
			currentIndex = index;
		}
	}

	/**
	 * Order matters: the old page is detached before the new one is attached in onPageChanged, and
	 * showPage runs last; returns false for a null target or the page already current.
	 */
	protected boolean switchToPage(ContentTab targetTab) {
		boolean result = false;

		if (targetTab != null) {
			ContentTab beforeChangeTab = currentPage();
			if (beforeChangeTab != targetTab) {
				if (beforeChangeTab != null) {
					onPageDetached(beforeChangeTab);
				}
				onPageChanged(beforeChangeTab, targetTab);
				showPage(targetTab);
				result = true;
			}
		}
		return result;
	}

	public ContentTab currentPage() {
		return getPage(currentIndex);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DebugLog.debug("Info", "Configuration change");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		currentIndex = -1;
		packageListeners = new ArrayList();

		broadcastReceiver = new AppStoreBroadcastRecive();
		broadcastReceiver.register(this);
		stateListeners = new ArrayList();
		super.onCreate(savedInstanceState);
	}

	/**
	 * packageListeners is null after this, so adding a package listener later throws.
	 */
	@Override
	public void onDestroy() {
		broadcastReceiver.unregister(this);
		broadcastReceiver = null;
		packageListeners.clear();
		packageListeners = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.debug("cb", "base activity geting key down");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppDataHelper.exitApp();
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			DebugLog.info("Gyz", "(Mainact)click in search button ");
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle data = new Bundle();
			data.putInt("Index", 3);
			intent.putExtras(data);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case 4:
			break;
		case 5:
			AppDataHelper.exitApp(true);
			break;
		default:
			handled = super.onMenuItemSelected(featureId, item);
			break;
		}

		return handled;
	}

	@Override
	public void onPause() {
		DebugLog.debug("cb", "activity pause");
		notifyStateListeners(1);
		super.onPause();
	}

	@Override
	public void onResume() {
		DebugLog.debug("cb", "activity resume");
		notifyStateListeners(2);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		if (AppUtils.mainActivity != null && MainActivity.bitmap != null) {
			View parentView = findViewById(ResourceIds.MainLayout);
			parentView.setBackgroundDrawable(new BitmapDrawable(MainActivity.bitmap));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
