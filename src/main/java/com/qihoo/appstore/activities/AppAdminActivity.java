/*
 * Hosts two tabbed pages, an installed-app list and a download list, switched by a tab title strip
 * inserted into the layout's title container. The strip reports selection through a
 * BaseActivityCallback, and the page hooks here attach or detach each ContentTab in one shared
 * FrameLayout and log a stat for the tab shown. A DownloadWatcher is registered while the activity
 * is in the foreground and dropped on destroy, when download rows in one status are rewritten to
 * another. The newest instance is kept in a static field for getInstance.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.DownloadWatcher;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.appstore.ui.ContentTab;
import com.qihoo.appstore.ui.DownloadTab;
import com.qihoo.appstore.ui.LocalTab;
import com.qihoo.appstore.ui.TabTitleView;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

public class AppAdminActivity extends BaseActivity implements View.OnClickListener {
	private ContentTab[] tabs;
	private FrameLayout tabContainer;
	private TabTitleView tabTitleView;
	/**
	 * Set in onCreate to the newest instance; null until then and never cleared in this class.
	 */
	static AppAdminActivity instance = null;
	private DownloadWatcher downloadWatcher;
	/**
	 * Size of tabs and the upper bound used by isOutOfRange and both lifecycle loops; it must
	 * match the two pages built in onCreate.
	 */
	private int tabCount = 2;
	private Activity hostActivity;
	
	public static AppAdminActivity getInstance() {
		return instance;
	}
	
	/**
	 * Builds the tab strip only; the pages are created later in onCreate, so nothing here may
	 * touch tabs. The strip gets width 0 and weight 1 so it takes the spare width of the title
	 * container.
	 */
	private void initTabs() {
		tabContainer = (FrameLayout)findViewById(ResourceIds.ListViewLayout);
		tabTitleView = new TabTitleView(this, tabCount);
		tabTitleView.addTabListener(new BaseActivityCallback(this));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		LinearLayout titleContainer = (LinearLayout)findViewById(ResourceIds.TabTitleContainer);
		findViewById(ResourceIds.search_point_img).setVisibility(View.GONE);
		
		titleContainer.addView(tabTitleView, 0, lp);
		
		tabTitleView.addTabFromResource(0,StringIds.bh_manager_insctalled, 0, 0);
		tabTitleView.addTabFromResource(1,StringIds.bh_manager_download, 0, 0);
		tabTitleView.attachTabs();
	}
	
	/**
	 * Updates the download provider so every row whose status column is 192 now holds 199; the old
	 * value is passed as a selection argument.
	 */
	private void resetDownloadStatus() {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(199));
		getContentResolver().update(DownloadStatus.CONTENT_URI, values, "status=?",
				new String[] { "192" });
	}
	
	@Override
	public void onAppSelected(App app) {
		
	}

	@Override
	public void onPageDetached(ContentTab page) {
		page.detachFromContent(tabContainer);
	}

	@Override
	public void onPageChanged(ContentTab oldPage, ContentTab newPage) {
		newPage.attachToContent(tabContainer);
		// The stat code is chosen by identity: tabs[0] records the manage-tab code, any other page
		// the download-tab code.
		StatsManager.getInstance().add(newPage == tabs[0] ? StatCodes.clickAppManageTab :
			StatCodes.clickAppDownloadTab, 1);
	}
	
	 /**
	  * True for any index outside 0..tabCount-1, e.g. -1 or 2 with the default count of 2.
	  */
	 boolean isOutOfRange(int index) {
		if (index<0 || index >= tabCount) {
			return true;
		}
		return false;
	}
	 
	 @Override
	 public DownloadWatcher getDownloadWatcher() {
		 return downloadWatcher;
	 }

	@Override
	ContentTab getPage(int index) {
		ContentTab res = null;
		if (!isOutOfRange(index)) {			
			res = tabs[index];
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		Log.i("Info", "app admin get click");
		
	}
	
	@Override  
	public boolean onContextItemSelected(MenuItem item) {  
		// Context menu choices go to whichever page is current, and its answer says whether the
		// item was handled.
		return currentPage().onMenuItem(item);
	}  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		
		setContentView(LayoutRes.app_home);

		// Runs after setContentView because it looks up views in the inflated layout.
		initTabs();
		
		downloadWatcher = new DownloadWatcher(this);
		downloadWatcher.register();
		// Both pages exist before the selection is set at the end of onCreate.
		tabs = new ContentTab[tabCount];
		tabs[0] = new LocalTab(this);

		tabs[1] = new DownloadTab(this);
		
		instance = this;
		
		int index = 0;
		Intent intent = getIntent();
		if(null != intent){
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				// TabIndex picks the first tab shown; a missing intent, missing extras or missing
				// key all fall back to 0.
				index = bundle.getInt("TabIndex", 0);
			}
		}
		Log.d("cj", "AppAdminActivity.onNewIntent:" + intent);
		tabTitleView.setSelected(index);
	}

	@Override
	public void onDestroy() {
		Log.i("Info", "unregister service");
		// Clearing the field after unregistering keeps this block from running twice.
		if (null != downloadWatcher) {
			downloadWatcher.unregister();
			downloadWatcher = null;
		}
		
		// Runs after the download watcher is unregistered, on every destroy.
		resetDownloadStatus();
		((DownloadTab) tabs[1]).release();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("cj", "AppAdminActivity.onNewIntent:" + intent);
		// Starts from the current selection, so an intent without TabIndex keeps the shown tab;
		// with no extras setSelected is not called at all.
		int index = tabTitleView.getSelectedIndex();
		if(null != intent){
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				index = bundle.getInt("TabIndex", index);
				tabTitleView.setSelected(index);
			}
		}
		
		super.onNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		Log.i("Info", "admin activity on Pause");
		// Every page is told it is hidden before the watcher is unregistered; onResume mirrors
		// this with onShow and register.
		for (int i = 0; i < tabCount; i++) {
			tabs[i].onHide();
		}
		downloadWatcher.unregister();
		super.onPause();
	}
	

	@Override
	public void onResume() {
		Log.i("Info", "admin activity on resume");
		for (int i = 0; i < tabCount; i++) {
			tabs[i].onShow();
		}
		
		downloadWatcher.register();
		super.onResume();
	}
}
