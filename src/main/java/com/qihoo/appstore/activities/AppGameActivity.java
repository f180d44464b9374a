/*
 * Shows game apps in two tabs, a rank list and a category list, each an AppListPage loading from a
 * server URL and switched by a tab title strip. Tab changes attach the new page to one shared
 * FrameLayout and record which tab was opened. Picking an app with a nonzero type opens its detail
 * screen for a result whose AppDetail is saved on that app; type 0 entries launch MainActivity in
 * a new task carrying the entry's URL and category name. The first tab comes from the TabIndex
 * extra when it is in range, else tab 0.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.ServerUrls;
import com.qihoo.appstore.ui.AppListPage;
import com.qihoo.appstore.ui.ContentTab;
import com.qihoo.appstore.ui.TabTitleView;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

public class AppGameActivity extends BaseActivity{
	private ContentTab[] tabs;
	private FrameLayout listContainer;
	private TabTitleView tabTitleView;
	private Activity hostActivity;
	private App currentApp;
	/**
	 * Fixes the tabs array size and the valid index range 0..1 checked in getPage.
	 */
	private int tabCount = 2;
	private void setupTabs() {
		listContainer = (FrameLayout)findViewById(ResourceIds.ListViewLayout);
		tabTitleView = new TabTitleView(this, tabCount);
		tabTitleView.addTabListener(new BaseActivityCallback(this));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		LinearLayout titleContainer = (LinearLayout)findViewById(ResourceIds.TabTitleContainer);

		titleContainer.addView(tabTitleView, 0, lp);

		// Pages are built before attachTabs and setSelected(0); index 0 is the rank list, index 1
		// the category list.
		tabs = new AppListPage[tabCount];
		tabs[1] = new AppListPage(this, ServerUrls.getCategoryTags4Url(), 2, 1, true);
		tabs[0] = new AppListPage(this, ServerUrls.getRankGameUrl(), 2, 2, true);

		tabTitleView.addTabFromResource(0,StringIds.bh_rank_game, 0, 0);
		tabTitleView.addTabFromResource(1,StringIds.bh_category_game, 0, 0);
		tabTitleView.attachTabs();
		tabTitleView.setSelected(0);
	}
	
	 /**
	  * Returns true when index lies outside 0..tabCount-1, e.g. for -1 or 2; getPage uses it to
	  * return null instead of indexing past the array.
	  */
	 boolean notifyStateListeners(int index) {
		if (index<0 || index >= tabCount) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onAppSelected(App app) {
		if (null != app) {
			currentApp = app;
			if (app.getType() != 0) {
				Intent intent = new Intent(this, AppInfoActivity.class);
				intent.putExtra("com.qihoo.appstore.App", app);
				// APPTYPE 2 travels with the app; the result comes back through onActivityResult.
				intent.putExtra("APPTYPE", 2);
				startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(this, MainActivity.class);  
				// NEW_TASK is added for this launch; Index 5 plus the category URL and name travel
				// in the extras.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				Bundle bundle = new  Bundle ();
				bundle.putInt("Index", 5);
				bundle.putString("urlString", app.getUrl());
		        bundle.putString("catName", app.getCategoryName());
		        intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onPageDetached(ContentTab page) {
		page.detachFromContent(listContainer);
	}

	@Override
	public void onPageChanged(ContentTab oldPage, ContentTab newPage) {
		newPage.attachToContent(listContainer);
		// Identity check: tabs[0] logs the rank-tab stat, any other page the category stat.
		StatsManager.getInstance().add(newPage == tabs[0] ? StatCodes.clickGameRankTab :
			StatCodes.clickGameCategoryTab, 1);
	}

	@Override
	public ContentTab getPage(int index) {
		ContentTab res = null;
		if (!notifyStateListeners(index)) {
			res = tabs[index];
		}
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK: {
				App.AppDetail detail = data.getParcelableExtra("AppDetail");
				if (currentApp != null) {
					currentApp.detail = detail;
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.debug("cj", "appSoftWareActivity.onCreate");
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.app_software);

		hostActivity = this;
		setupTabs();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// -1 marks an absent TabIndex; only 0 or 1 change the selection, so e.g. 5 leaves
				// the tab 0 chosen in setupTabs.
				int index = bundle.getInt( "TabIndex", -1);
				if (index > -1 && index < tabCount) {
					tabTitleView.setSelected(index);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.debug("cj", "AppGameActivity.onNewIntent:" + intent);
		// Without TabIndex in the extras the current index is passed back, keeping the shown tab.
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
	
}
