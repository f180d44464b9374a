/*
 * Shows one list of apps for a category URL passed in the launching intent, with the category name
 * as subtitle. Picking an entry either opens its detail screen for a result or, for entries of
 * type 0, starts another instance of this activity on that entry's URL. A returned AppDetail is
 * stored on the app last picked. A new intent retitles the screen and reloads the same list page
 * with the new URL instead of building another page.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.AppDataHelper;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.ui.AppListPage;
import com.qihoo.appstore.ui.ContentTab;

public class AppCategoryActivity extends BaseActivity implements View.OnClickListener {
	private AppListPage appList;
	/**
	 * Read from the intent extras; null when the extra is absent.
	 */
	private String urlString = null;
	private String catName = null;
	private Context context;
	/**
	 * The app most recently passed to onAppSelected; onActivityResult writes the returned detail
	 * onto it.
	 */
	private App currentApp;
	private FrameLayout listContainer;
	
	/**
	 * Clears the title text and shows catName as subtitle, so it must run after catName is read
	 * from the intent.
	 */
	private void setupTitle() {
		TextView titleText = (TextView)findViewById(ResourceIds.titletext);
		titleText.setText("");
		titleText.setOnClickListener(new AppCategoryClickListener(this));
		
		TextView subTitleText = (TextView)findViewById(ResourceIds.subTitleText);
		subTitleText.setText(catName);
	}
	
	@Override
	public void onAppSelected(App app) {
		if (null != app) {
			currentApp = app;
			// Type 0 entries open another instance of this activity on the entry's URL, passing no
			// catName; every other type opens AppInfoActivity with request code 0.
			if(app.getType() != 0){
				Intent intent = new Intent(this, AppInfoActivity.class);
				intent.putExtra("com.qihoo.appstore.App", app);
				startActivityForResult(intent, 0);
			}else{
				Intent intent = new Intent(this, AppCategoryActivity.class);  
				
				Bundle bundle = new  Bundle ();
				bundle.putString("urlString", app.getUrl());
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
	}

	@Override
	ContentTab getPage(int index) {
		ContentTab res = null;
		// Any non-negative index maps to the single list page; negative ones give null.
		if (index>=0) {
			res = appList;
		}
		return res;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; other codes leave currentApp untouched, and with no app
		// picked yet the detail is dropped.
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
	public void onClick(View v) {
		if(v.getId() == ResourceIds.returnBtn){
			AppDataHelper.goBack();
		}else{
			DebugLog.info("Info", "click unknown button");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.app_category);
		context = this;
		
		listContainer = (FrameLayout)findViewById(ResourceIds.ListViewLayout);
		
		LinearLayout titleLayout = (LinearLayout)findViewById(ResourceIds.titlelayout);
		titleLayout.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// The intent is expected to carry extras; urlString and catName must be read before
			// setupTitle and the page are built.
			urlString = bundle.getString("urlString");
			catName = bundle.getString("catName");
		}
		
		setupTitle();

		ImageButton backButton = (ImageButton)findViewById(ResourceIds.returnBtn);
		backButton.setOnClickListener(this);
		// The back button is wired to onClick but hidden here.
		backButton.setVisibility(View.GONE);
		
		// The page loads from urlString with the filter order=download; switchPage(0) then shows
		// it, since getPage returns this page for index 0.
		appList = new AppListPage(this, urlString, 2, 2, true);
		appList.setFilter("order", "download");
		switchPage(0);
	}
	
	@Override
	public void onDestroy() {
		DebugLog.info("Info", "unregister service");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on press and handled on release in onKeyUp, so the activity finishes
		// once per full key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(null != intent){
			Bundle bundle = intent.getExtras();
			urlString = bundle.getString("urlString");
			catName = bundle.getString("catName");
			DebugLog.debug("cj", "appCategoryActivity.onNewIntent" + catName);
			setupTitle();
			// The existing page is repointed at the new URL and then reloaded, keeping the list
			// container as it is.
			appList.reloadWithKey(urlString, 2);
			appList.reload();
		}
	}

}
