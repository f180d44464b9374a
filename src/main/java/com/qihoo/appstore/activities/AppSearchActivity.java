/*
 * Drives a two-tab search screen: tab 0 is a keyword search page held in hotwordPage, and tab 1 is
 * an AppListPage of related apps. onCreate builds that loader, wires the views, selects tab 0 and
 * starts a background task for the hot-word list, showing a refresh layout while the hot-word
 * adapter is empty. A search-button click first truncates over-long input, then doSearch
 * URL-encodes the keyword and hands it to the loader. displayResultCount takes a result list and
 * rewrites the banner from string resources, colouring the count and keyword with spans.
 * showSearchPanel and hideSearchPanel toggle searchVisible together with the visibility of
 * listContainer, hotwordsList and switchButton.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.StyleIds;
import com.qihoo.appstore.XmlIds;
import com.qihoo.appstore.adapter.HotSearchAdapter;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.ServerUrls;
import com.qihoo.appstore.ui.AppListPage;
import com.qihoo.appstore.ui.ContentTab;
import com.qihoo.appstore.ui.TabTitleView;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Upper bound in characters enforced by limitInputLength before a search runs; it is also
	 * substituted into the warning toast.
	 */
	final private int maxInputLength = 20;
	/**
	 * Sizes the pages array and bounds isInvalidIndex, so it must match the number of tabs added
	 * in initViews.
	 */
	private int tabCount = 2;

	/**
	 * Set true by showSearchPanel and false by hideSearchPanel; isSearchPanelShown also requires
	 * the search controls to be visible.
	 */
	private boolean searchVisible = false;

	/**
	 * Index 0 holds hotwordPage and index 1 the related-apps list, matching the tab titles added
	 * in initViews.
	 */
	private ContentTab pages[];
	private AppSearchResultLoader hotwordPage;
	private FrameLayout listContainer;
	private App selectedApp;
	/**
	 * Assigned in onCreate after initViews, so updateHotwordVisibility and onHotwordsReady only
	 * work once onCreate has reached that point.
	 */
	View refreshLayout;
	
	private TabTitleView tabTitle;

	EditText searchText;
	TextView resultText;
	private Button searchButton;
	/**
	 * Trimmed query of the latest accepted doSearch call; displayResultCount puts it into the
	 * banner text.
	 */
	private String currentKeyword;

	ListView hotwordsList;
	private ImageView switchButton;

	private Button retryButton;
	HotSearchAdapter hotwordAdapter;
	AppSearchTask hotwordsTask;

	/**
	 * Starts empty, so the first non-empty search always runs; doSearch ignores a query equal to
	 * this value.
	 */
	String lastKeyword = "";
	/**
	 * Set to this in onCreate and used as the Context for spans, toasts and string lookups.
	 */
	Activity activity;

	/**
	 * Returns a styled copy of base: all of it in the hint style, the first occurrence of split1
	 * in the count style, and the first occurrence of split2 at or after the end of split1 in the
	 * keyword style. An empty split is skipped; a non-empty split that cannot be found makes the
	 * method return null, and callers then show the plain text. Example: base "Found 12 apps for
	 * cat", split1 "12", split2 "cat": "12" starts at 6 with length 2, so "cat" is searched from
	 * index 8 and found at 18.
	 */
	private SpannableStringBuilder highlightKeywords(String base, String split1, String split2) {
		int splitBegin1 = 0;
		int splitLen1 = 0;
		final SpannableStringBuilder ssb = new SpannableStringBuilder(base);
		if (!TextUtils.isEmpty(base)) {
			TextAppearanceSpan hintColor = new TextAppearanceSpan(activity, StyleIds.list_title_hint_text_style);
			ssb.setSpan(hintColor, 0, base.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		if (!TextUtils.isEmpty(split1)) {
			int begin = base.indexOf(split1);
			int length = split1.length();
			splitBegin1 = begin;
			splitLen1 = length;

			TextAppearanceSpan resultColor = new TextAppearanceSpan(activity, StyleIds.search_highlight_num);
			if (begin >= 0)
				ssb.setSpan(resultColor, begin, begin + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				return null;
		}

		// When split1 was empty both offsets are still 0, so split2 is searched from the start of
		// base.
		if (!TextUtils.isEmpty(split2)) {
			// search the second part after the first highlighted part
			int begin = base.indexOf(split2, splitBegin1 + splitLen1);
			int length = split2.length();

			TextAppearanceSpan resultColor = new TextAppearanceSpan(activity, StyleIds.search_highlight_text);
			if (begin >= 0)
				ssb.setSpan(resultColor, begin, begin + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				return null;
		}

		return ssb;
	}

	/**
	 * Any text before the first '{' is dropped, a nonzero "errno" or a parse failure yields null,
	 * and otherwise the "hotword" string of each "data" entry is collected in order.
	 */
	ArrayList parseHotwords(String result) {
		ArrayList hotwordList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		// Strips a prefix before the JSON object, e.g. "xx{...}" becomes "{...}".
		if (!result.startsWith("{")) {
			result = result.substring(result.indexOf("{"));
			sb.append(result);
		} else {
			sb.append(result);
		}

		result = sb.toString();

		try {
			JSONObject json = new JSONObject(result);
			int error = json.getInt("errno");
			if (error != 0) {
				DebugLog.debug("cj", "error:" + error + json.getString("errmsg"));
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// The text is parsed a second time for the data; one bad entry, such as a missing
		// "hotword" key or a non-object element, throws and discards the whole list instead of
		// skipping that entry.
		try {

			JSONObject json = new JSONObject(result);

			JSONArray array = json.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				JSONObject hotwordInfo = (JSONObject) array.opt(i);
				String hotword = hotwordInfo.getString("hotword");
				DebugLog.debug("cj", hotword);
				hotwordList.add(hotword);
			}

		} catch (Exception e) {
			DebugLog.debug("cj", "parseHotwordsInfo exception:" + e.getMessage());
			e.printStackTrace();
			hotwordList = null;
		}

		return hotwordList;
	}

	/**
	 * doSearch passes false so only the results area shows while loading; displayResultCount
	 * passes true once results exist, revealing switchButton.
	 */
	private void showSearchPanel(boolean showSwitch) {
		searchVisible = true;
		listContainer.setVisibility(View.VISIBLE);
		hotwordPage.setLoading(true);

		hotwordsList.setVisibility(View.GONE);
		if (showSwitch)
			switchButton.setVisibility(View.VISIBLE);
		else
			switchButton.setVisibility(View.GONE);
	}

	/**
	 * Linear scan using equals; every element must be a non-null String or the cast or equals call
	 * throws.
	 */
	boolean containsWord(ArrayList result, String target) {
		boolean exists = false;
		Iterator i = result.iterator();
		while (i.hasNext()) {
			String orgTarget = (String) i.next();
			if (orgTarget.equals(target)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Must run after activity and hotwordPage are set, because hotwordPage goes into pages[0] and
	 * activity is used for the result text view and the adapter.
	 */
	private void initViews() {

		tabTitle = new TabTitleView(this,tabCount);
		tabTitle.addTabListener(new BaseActivityCallback(this));

		// The view with id searchBtn is hidden; the search action is wired to searchButton further
		// down.
		findViewById(ResourceIds.searchBtn).setVisibility(View.GONE);
		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		tabLayoutParams.weight = 1;

		LinearLayout tabTitleContainer = (LinearLayout) findViewById(ResourceIds.TabTitleContainerSearch);
		// The runtime array type is AppListPage[], so each element stored, hotwordPage included,
		// must be an AppListPage or the store throws ArrayStoreException.
		pages = new AppListPage[tabCount];
		pages[0] = hotwordPage;
		pages[1] = new AppListPage(this, ServerUrls.getRelateAppsUrl(ServerUrls.getImei()), 2, 2, true);
		tabTitleContainer.addView(tabTitle, 0, tabLayoutParams);

		tabTitle.addTabFromResource(0, StringIds.bh_search_tabtitle, 0, 0);
		tabTitle.addTabFromResource(1, StringIds.bh_guessuserfavorite_subject, 0, 0);
		// Called after both tabs are added so the title view has every tab before attaching them.
		tabTitle.attachTabs();

		searchButton = (Button) findViewById(ResourceIds.searchButton);
		searchButton.setOnClickListener(this);

		searchText = (EditText) findViewById(ResourceIds.SearchText);

		resultText = (TextView) activity.findViewById(ResourceIds.searchResultId);
		resultText.setTextColor(getResources().getColor(ColorRes.list_title_hint_text_color));
		resultText.setText(StringIds.bh_hotwordHint);
		retryButton = (Button) findViewById(ResourceIds.SearchActivityRetryBtn);
		retryButton.setOnClickListener(new AppSearchClickListener(this));

		listContainer = (FrameLayout) findViewById(ResourceIds.ListViewLayout);
		hotwordsList = (ListView) findViewById(ResourceIds.hotwords_layout);
		hotwordsList.setHeaderDividersEnabled(false);
		hotwordsList.setDividerHeight(0);
		hotwordsList.setSelector(XmlIds.list_selector);
		hotwordsList.setOnItemClickListener(new AppSearchItemClickListener(this));

		hotwordAdapter = new HotSearchAdapter(activity);
		hotwordsList.setAdapter(hotwordAdapter);

		searchText.setOnFocusChangeListener(new AppSearchFocusListener(this));

		searchText.setOnKeyListener(new AppSearchKeyListener(this));

		searchText.addTextChangedListener(new AppSearchTextWatcher(this));

		switchButton = (ImageView) findViewById(ResourceIds.swtichToHotView);
		switchButton.setClickable(true);
		switchButton.setOnClickListener(new AppSearchClearListener(this));
	}

	/**
	 * Returns true and truncates when the text is longer than maxInputLength, keeping the cursor
	 * where it was or moving it to the new end. Example: 25 characters with the cursor at 25
	 * become the first 20 with the cursor at 20; a cursor at 5 stays at 5.
	 */
	final boolean limitInputLength() {
		boolean illegal = false;
		Editable inputText = searchText.getText();
		if (inputText.length() > maxInputLength) {
			illegal = true;
			Toast.makeText(activity, getString(StringIds.bh_search_input_length, maxInputLength), Toast.LENGTH_SHORT).show();

			int selectionEnd = android.text.Selection.getSelectionEnd(inputText);
			String trueInput = inputText.toString().substring(0, maxInputLength);
			searchText.setText(trueInput);
			// setText installs a new Editable, so the selection has to be set on the freshly
			// fetched text rather than the old one.
			inputText = searchText.getText();

			int newLen = inputText.length();
			if (selectionEnd > newLen) {
				selectionEnd = newLen;
			}
			android.text.Selection.setSelection(inputText, selectionEnd);
		}
		return illegal;
	}

	/**
	 * Mirror of showSearchPanel: hides the results area, clears the loader's loading flag and
	 * brings the hot-word list back.
	 */
	final void hideSearchPanel() {
		searchVisible = false;
		listContainer.setVisibility(View.GONE);
		hotwordPage.setLoading(false);

		hotwordsList.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.GONE);
	}

	/**
	 * Placeholders are updated first so the progress bar shows while nothing is loaded; an
	 * exception from execute is only logged, leaving that placeholder on screen.
	 */
	final void loadHotwords() {

		updateHotwordVisibility();

		String url = ServerUrls.getHotWordsUrl();

		hotwordsTask = new AppSearchTask(this);
		try {
			if (hotwordsTask != null)
				hotwordsTask.execute(new String[] { url });
		} catch (Exception e) {
			DebugLog.debug("cj", "GetHotwordsTask error:" + e.getMessage());
		}
	}

	/**
	 * With an empty adapter the refresh layout and its progress bar replace the list and the retry
	 * row is hidden; otherwise the list is shown.
	 */
	private void updateHotwordVisibility() {
		if (hotwordAdapter.isEmpty()) {
			(((ProgressBar) findViewById(ResourceIds.SearchActivityRefreshBar))).setVisibility(View.VISIBLE);
			View v = findViewById(ResourceIds.SearchActivityRetryLinearLayout);
			v.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			hotwordsList.setVisibility(View.GONE);

		} else {
			refreshLayout.setVisibility(View.GONE);
			hotwordsList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses searchText's window token, which closes the soft keyboard for this window whichever
	 * view holds focus.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		return false;
	}

	@Override
	public void onAppSelected(App newApp) {
		if (newApp != null) {
			selectedApp = newApp;
			if (newApp.getType() != 0) {
				Intent intent = new Intent(this, AppInfoActivity.class);
				intent.putExtra("com.qihoo.appstore.App", newApp);
				startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				Bundle data = new Bundle();
				data.putInt("Index", 5);
				data.putString("urlString", newApp.getUrl());
				data.putString("catName", newApp.getName());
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

		if (currentTab == hotwordPage) {
			findViewById(ResourceIds.searchContorlContainer).setVisibility(View.VISIBLE);
			if (hotwordPage.isLoading())
				listContainer.setVisibility(View.VISIBLE);
			else
				listContainer.setVisibility(View.GONE);

		} else {
			hideKeyboard();
			findViewById(ResourceIds.searchContorlContainer).setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}

		currentTab.attachToContent(listContainer);
		// count the tab click for statistics
		StatsManager.getInstance().add(currentTab == hotwordPage ? StatCodes.clickSearchPageAppSearchTab
				: StatCodes.clickSearchPageGuessLikeTab, 1);
	}

	/**
	 * An empty query after trimming gives a toast and a query equal to lastKeyword does nothing;
	 * otherwise the loader is reset, the banner shows the keyword and loading starts.
	 */
	public void doSearch(String query, boolean log) {
		hotwordPage.scrollToTop = true;
		hideKeyboard();

		currentKeyword = query.trim();

		if (TextUtils.isEmpty(currentKeyword)) {
			String message = activity.getString(StringIds.bh_inputWordText);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} else if (!currentKeyword.equals(lastKeyword)) {
			lastKeyword = currentKeyword;
			DebugLog.debug("cj", "doSearch()" + currentKeyword);

			try {
				// The gb2312-encoded form goes to the loader while the raw keyword is used for the
				// banner.
				String currentKeywordSearch = URLEncoder.encode(currentKeyword, "gb2312");
				hotwordPage.reset();

				String format = activity.getString(StringIds.bh_searchResult0);
				// Every literal "words" in the resource is replaced, e.g. a format "Searching
				// words" with keyword "cat" becomes "Searching cat", and only "cat" is
				// highlighted.
				String content = format.replace("words", currentKeyword);
				SpannableStringBuilder ssb = highlightKeywords(content, "", currentKeyword);
				if (ssb != null)
					resultText.setText(ssb);
				else
					resultText.setText(content);

				showSearchPanel(false);
				hotwordPage.loadKeyword(currentKeywordSearch);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				String errMsg = activity.getString(StringIds.bh_encodeErrorText);
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A positive size fills bh_searchResult1 and shows the panel with switchButton; zero fills
	 * bh_searchResult2 and hides the panel so the hot words return.
	 */
	public void displayResultCount(ArrayList result) {
		int size = result.size();
		if (size > 0) {
			String num = "" + size;

			String format = activity.getString(StringIds.bh_searchResult1);
			// "num" is replaced before "words", so a keyword that contains "num" is not altered.
			// Example: format "num results for words", 3 results, keyword "cat" gives "3 results
			// for cat"; "3" is at 0 and "cat" is found from index 1 at 14.
			String content = format.replace("num", num);
			content = content.replace("words", currentKeyword);

			SpannableStringBuilder ssb = highlightKeywords(content, num, currentKeyword);
			if (ssb != null)
				resultText.setText(ssb);
			else
				resultText.setText(content);

			showSearchPanel(true);
		} else {
			String format = activity.getString(StringIds.bh_searchResult2);
			String content = "";
			if (format != null)
				content = format.replace("words", currentKeyword);

			SpannableStringBuilder ssb = highlightKeywords(content, "", currentKeyword);
			if (ssb != null)
				resultText.setText(ssb);
			else
				resultText.setText(content);
			hideSearchPanel();
		}
	}

	boolean isInvalidIndex(int index) {
		return index < 0 || index >= tabCount ;
	}

	@Override
	ContentTab getPage(int index) {
		if (isInvalidIndex(index)) {
			return null;
		}
		return pages[index];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.app_search);

		activity = this;

		hotwordPage = new AppSearchResultLoader(this, this, ServerUrls.getSearchUrl(), 2, 2, false);
		hotwordPage.addLoadListener(new AppSearchResultCallback(this));
		initViews();
		hideSearchPanel();

		// currentIndex is still -1 here, so there is no previous page to detach and tab 0 is
		// attached.
		switchPage(0);
		hotwordPage.reset();
		tabTitle.setSelected(0);

		// Must be assigned before loadHotwords, which reaches updateHotwordVisibility and uses
		// this view.
		refreshLayout = findViewById(ResourceIds.SearchActivityRefreshLayout);
		refreshLayout.setVisibility(View.VISIBLE);
		View v = findViewById(ResourceIds.SearchActivityRetryLinearLayout);
		v.setVisibility(View.GONE);
		hotwordsList.setVisibility(View.GONE);

		loadHotwords();
	}

	/**
	 * Swaps the refresh and retry placeholders for the hot-word list.
	 */
	public void onHotwordsReady() {
		refreshLayout.setVisibility(View.GONE);
		hotwordsList.setVisibility(View.VISIBLE);
		(((ProgressBar) findViewById(ResourceIds.SearchActivityRefreshBar))).setVisibility(View.GONE);
		View v = findViewById(ResourceIds.SearchActivityRetryLinearLayout);
		v.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public boolean isSearchPanelShown() {
		// The controls container is visible only while the search tab is current, so this is false
		// on the other tab even after a search.
		return searchVisible && findViewById(ResourceIds.searchContorlContainer).getVisibility() == View.VISIBLE;
	}

	public void resetSearch() {
		// Restores the hint banner and clears the input; the text watcher registered in initViews
		// sees the cleared text.
		hideSearchPanel();
		resultText.setTextColor(getResources().getColor(ColorRes.list_title_hint_text_color));
		resultText.setText(StringIds.bh_hotwordHint);
		searchText.setText("");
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
	public void onClick(View v) {
		if (v == searchButton) {
			String input = searchText.getText().toString();
			if (limitInputLength()) {
				// input was too long and has been truncated, so don't search
				return;
			}
			StatsManager.getInstance().add(StatCodes.clickSearchButtonSearch, 1);
			doSearch(input, true);
			
		} else {
			DebugLog.debug("cj", "click unknown button");
		}
	}
}
