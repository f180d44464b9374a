/*
 * Shows a two-tab software screen, a ranking list at index 0 and a category list at index 1, each
 * an AppListPage attached one at a time into listContainer. Tab selection is passed to a
 * BaseActivityCallback, and onPageChanged records a click statistic for whichever tab became
 * current. A "TabIndex" extra chooses the starting tab in onCreate and the tab to select in
 * onNewIntent. Choosing an app either opens its detail screen for a result or, for type 0 entries,
 * reopens MainActivity with the entry's URL and name.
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
import com.qihoo.hip.UXKey;

public class AppSoftWareActivity extends BaseActivity {

	private int tabCount = 2;
	private ContentTab[] pages;
	private TabTitleView tabTitle;
	private App selectedApp;
	private FrameLayout listContainer;
	private Activity activity;

	/**
	 * Page indexes match the tab titles added below, 0 for rank and 1 for category; tab 0 is
	 * selected here, so onCreate can override it afterwards from the intent.
	 */
	private void initTabs() {

		listContainer = (FrameLayout) findViewById(ResourceIds.ListViewLayout);
		
		tabTitle = new TabTitleView(this,tabCount);
		tabTitle.addTabListener(new BaseActivityCallback(this));

		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		tabLayoutParams.weight = 1;

		LinearLayout tabTitleContainer = (LinearLayout) findViewById(ResourceIds.TabTitleContainer);
		tabTitleContainer.addView(tabTitle, 0, tabLayoutParams);

		pages = new AppListPage[tabCount];
		pages[1] = new AppListPage(this, ServerUrls.getCategoryTags3Url(), 2, 1, true);
		pages[0] = new AppListPage(this, ServerUrls.getRankSoftUrl(), 2, 2, true);

		tabTitle.addTabFromResource(0, StringIds.bh_rank_software, 0, 0);
		tabTitle.addTabFromResource(1, StringIds.bh_category_software, 0, 0);
		tabTitle.attachTabs();
		tabTitle.setSelected(0);
	}

	@Override
	public void onAppSelected(App app) {
		if (app != null) {
			selectedApp = app;

			if (app.getType() != 0) {
				Intent intent = new Intent(this, AppInfoActivity.class);
				intent.putExtra("com.qihoo.appstore.App", app);
				intent.putExtra("APPTYPE", 1);
				startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle data = new Bundle();
				data.putInt("Index", 5);
				data.putString("urlString", app.getUrl());
				data.putString("catName", app.getName());
				intent.putExtras(data);
				startActivity(intent);
			}

		}
	}

	@Override
	public void onPageDetached(ContentTab oldTab) {
		oldTab.detachFromContent(listContainer);
	}

	@Override
	public void onPageChanged(ContentTab oldTab, ContentTab currentTab) {
		currentTab.attachToContent(listContainer);
		for (int i = 0; i < tabCount; i++) {
			if (pages[i] == currentTab) {
				countTabClick(i);
			}
		}
	}

	boolean isInvalidIndex(int index) {
		return index < 0 || index >= tabCount;
	}

	/**
	 * Returns the page at the index, or null for an invalid index.
	 */
	@Override
	public ContentTab getPage(int index) {
		if (isInvalidIndex(index)) {
			return null;
		}
		return pages[index];
	}

	/**
	 * Maps index 0 to the rank-tab statistic and 1 to the category-tab statistic.
	 */
	private void countTabClick(int index) {
		// count the tab click for statistics
		UXKey stat = null;
		switch (index) {
		case 0:
			stat = StatCodes.clickSoftwareRankTab;
			break;
		case 1:
			stat = StatCodes.clickSoftwareCategoryTab;
			break;
		}
		StatsManager.getInstance().add(stat, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.debug("cj", "appSoftWareActivity.onCreate");
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.app_software);

		activity = this;

		initTabs();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extraData = intent.getExtras();
			if (extraData != null) {
				int selectIndex = extraData.getInt("TabIndex", -1);
				if (selectIndex > -1 && selectIndex < tabCount) {
					tabTitle.setSelected(selectIndex);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			App.AppDetail updatedDetail = data.getParcelableExtra("AppDetail");
			if (selectedApp != null) {
				selectedApp.detail = updatedDetail;
			}
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.debug("cj","AppSoftWareActivity.onNewIntent:" + intent);
		
		int selectIndex = tabTitle.getSelectedIndex();
		if (intent != null) {
			Bundle extraData = intent.getExtras();
			if (extraData != null) {
				selectIndex = extraData.getInt("TabIndex", selectIndex);
				tabTitle.setSelected(selectIndex);
			}
		}
		super.onNewIntent(intent);
	}
	
}
