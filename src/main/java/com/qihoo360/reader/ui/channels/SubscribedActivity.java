/*
 * Lets the user browse channels by category, search them and subscribe. Most behaviour sits in
 * listener classes that are given the activity, and ChannelLoadTask loads data in the background.
 * The methods here filter and show channel lists, keep the add-all button enabled only while the
 * adapter reports channels left to subscribe, and re-read subscribed keys on resume once the list
 * has an adapter. Touches and the menu key hide the search keyboard, and finish stores sourceId in
 * the preferences.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.BookmarkGroup;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ProcessDialog;
import com.qihoo360.reader.ui.view.AddReaderLeftPane;

import java.util.ArrayList;
import java.util.List;

public class SubscribedActivity extends ActivityBase {
	int sourceId = 1;

	SubscribeAdapter adapter;

	List subscribedChannels;
	List categories;

	AddReaderLeftPane leftPane;
	ListView listView;
	private View emptyView;

	View searchBar;

	EditText searchEdit;
	View addAllButton;
	TranslateAnimation slideAnimation;

	ProcessDialog confirmDialog;

	InputMethodManager inputMethodManager = null;

	private AbsListView.OnScrollListener scrollListener = new SubscribedScrollListener(this);

	OnSubscribeListener subscribeListener = new SubscribeAllListener(this);
	
	AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);

	/**
	 * Result of the last search; each filterChannels call replaces it with a new list.
	 */
	List filteredChannels = new ArrayList();

	/**
	 * The query is trimmed and lowercased and matched against lowercased titles, while channel lists
	 * are matched as they are with a case-sensitive contains. Duplicates across categories are dropped by key, and only
	 * channels that are not enabled are kept. An empty result attaches the empty view once and
	 * leaves the list showing its previous content.
	 */
	void filterChannels(String strName) {
		// Reads categories without a null check, so it must not run before they are loaded. For
		// example, the query "  Tech " becomes "tech" and matches a title "Tech Daily".
		filteredChannels = new ArrayList();
		strName = strName.trim().toLowerCase();

		for (int i = 0; i < categories.size(); i++) {
			BookmarkGroup catalog = (BookmarkGroup) categories
					.get(i);
			List<ArticleChannel> source = catalog.getItems();
			for (ArticleChannel sy : source) {
				if (sy.title.toLowerCase().contains(strName)
						|| sy.getChannelList().contains(strName)) {
					if (!containsChannel(sy, filteredChannels)) {// 不在结果列表中的保留
						if (!sy.enabled) {// 不在过滤列表中的保留
							filteredChannels.add(sy);
						}
					}
				}
			}
		}

		// 显示搜索结果
		if (filteredChannels.size() == 0) {
			if (emptyView.getParent() == null) {
				FrameLayout frameLayout = (FrameLayout) findViewById(ResourceIds.content_container);
				frameLayout.addView(emptyView);
			}
		} else {
			// The empty view is detached before matches are shown, so it no longer covers the
			// list.
			if (emptyView.getParent() != null){
				((ViewGroup)emptyView.getParent()).removeView(emptyView);
			}
			showChannels(filteredChannels);
		}
	}

	void showChannels(List newList) {
		// The adapter is set again on each call, which rebinds the list from the top and lets the
		// layout animation replay over the new rows.
		adapter.setChannels(newList);
		listView.setAdapter(adapter);
		listView.clearAnimation();
		listView.startLayoutAnimation();
		updateAddAllButton();
	}

	/** The channels of the category with the id (none for one that is not in the list). */
	final List loadChannelsOf(int id) {
		for (BookmarkGroup group : (List<BookmarkGroup>) categories) {
			if (group.getId() == id) {
				return group.getItems();
			}
		}
		return new ArrayList();
	}

	/**
	 * A linear search by key, so building the search result costs one pass over the growing list
	 * for each matching channel.
	 */
	private boolean containsChannel(BookSource sy, List list) {
		for (ArticleChannel sys : (List<ArticleChannel>) list) {
			if (sys.key.equals(sy.key)) {
				return true;
			}
		}
		return false;
	}

	final List excludeHidden(List channels) {
		// A null or empty list is rejected with IllegalArgumentException; otherwise a new list
		// keeps, in order, only the channels that are not enabled.
		if (channels == null || channels.size() == 0)
			throw new IllegalArgumentException(
					"the need to filter channel list is empty!");
		List result = new ArrayList();
		for (ArticleChannel sys : (List<ArticleChannel>) channels) {
			if (!sys.enabled) {
				result.add(sys);
			}
		}

		return result;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 关闭键盘
		if (inputMethodManager.isActive(searchEdit)
				|| inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);
			searchEdit.clearFocus();
		}

		return super.dispatchTouchEvent(ev);
	}

	private void updateLeftPaneWidth() {
		if (leftPane != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			ViewGroup.LayoutParams params = leftPane.getLayoutParams();
			// One third of the screen width, so 720 pixels gives 240. This runs on create and on
			// every configuration change.
			params.width = dm.widthPixels / 3;
		}
	}

	final void showAddAllDialog() {
		// Built once and reused, so the title, message and key listener are set only on first use.
		if (confirmDialog == null) {
			confirmDialog = new ProcessDialog(this);
			confirmDialog.setTitle(getString(StringResourceIds.rd_subscribe_add_all_title));
			confirmDialog.setMessage(StringResourceIds.rd_subscribe_add_all_message);
			confirmDialog.setOnKeyListener(new DismissKeyListener(this));
		}

		confirmDialog.show();
	}

	private void initEmptyState() {
	}

	private void initSearch() {
		searchEdit = (EditText) findViewById(ResourceIds.search_txt);
		View searchBtn = findViewById(ResourceIds.search_btn);
		searchBtn.setOnClickListener(new SearchClickListener(this));
	}

	private void applyBackground() {
		Bitmap b = BrowserSwitcher.getInstance().getBackgroundBitmap();
		View v = findViewById(ResourceIds.main_container);
		// Uses the shared background bitmap when there is one, and the default drawable otherwise.
		if (b != null) {
			v.setBackgroundDrawable(new BitmapDrawable(b));
		} else {
			v.setBackgroundResource(DrawableIds.rd_bg);
		}
	}

	void updateAddAllButton() {
		if (adapter.isAllSubscribed()) {
			addAllButton.setEnabled(false);
		} else {
			addAllButton.setEnabled(true);
		}
	}

	@Override
	public void updateStatusBar() {
		super.updateStatusBar();
		updateDecorView();
		applyBackground();

		// Rows are re-bound so they pick up the refreshed look; this is skipped before
		// showChannels has set an adapter.
		if (listView.getAdapter() != null)
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	public void finish() {
		BrowserSwitcher.inSubPage = false;
		if (!BrowserSwitcher.isMainActive()) {
			BrowserSwitcher.openMain(this);
		}
		// Clears the sub-page flag set in onCreate, reopens the main view if needed, and stores
		// sourceId before closing.
		AppPrefs.setSourceId(sourceId);
		super.finish();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateLeftPaneWidth();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layout.rd_add_reader1);
		leftPane = (AddReaderLeftPane) findViewById(ResourceIds.add_reader_leftpane);
		listView = (ListView) findViewById(ResourceIds.content);
		searchBar = findViewById(ResourceIds.searchBar);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so it stays off screen until filterChannels attaches it.
		emptyView = inflater.inflate(Layout.rd_search_empty, null);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchBar.setVisibility(View.VISIBLE);
		// The slide-in is posted so it runs after the first layout.
		searchBar.post(new SlideInRunnable(this));

		addAllButton = findViewById(ResourceIds.add_all);
		addAllButton.setOnClickListener(new AddAllClickListener(this));

		listView.setOnScrollListener(scrollListener);

		// 开一个新线程加载数据
		new ChannelLoadTask(this).execute();

		initEmptyState();
		initSearch();
		// 设置左右布局点击监听器
		leftPane.setOnLeftItemSelectedListener(new PanTabListener(this));

		BrowserSwitcher.inSubPage = true;
		updateLeftPaneWidth();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key is consumed: it records a stat and hides the search keyboard instead of
		// opening a menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			StatsManager.getInstance().add(StatCodes.physicalBackReader, 1);
			if (inputMethodManager.isActive(searchEdit)) {
				inputMethodManager.hideSoftInputFromWindow(
						searchEdit.getWindowToken(), 0);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the page re-reads subscribed keys from the content resolver, so
		// subscriptions made elsewhere show up. The result must be an ArrayList for the cast.
		if (listView.getAdapter() != null) {
			subscribedChannels = (ArrayList) Channel
					.getSubscribedKeys(this.getContentResolver());
			adapter.setSubscribedIds(subscribedChannels);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			updateAddAllButton();
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
