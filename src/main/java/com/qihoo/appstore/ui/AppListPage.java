/*
 * Shows a list of apps that loads in pages from an UpdateRequest and can be searched by keyword.
 * The constructor inflates the layout, wires the list to this tab's click and scroll handlers, and
 * registers a LoadCallback on the loader. Each load, started by loadKeyword, reload or a scroll to
 * the last row, is held back by the loading and loadComplete flags. onLoadResult handles each
 * result: it appends apps to the adapter, advances itemCount, switches between list, spinner and
 * retry views, and passes the adapter's full list to every SearchResultListener. reset clears all
 * paging state, and reloadWithKey uses it before pointing the loader at a new URL.
 */
package com.qihoo.appstore.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.XmlIds;
import com.qihoo.appstore.activities.BaseActivity;
import com.qihoo.appstore.adapter.AppListAdapter;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.ServerUrls;
import com.qihoo.appstore.http.UpdateRequest;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

import java.util.ArrayList;

public class AppListPage extends ContentTab {

    private Activity activity;

    protected AppListAdapter adapter;

    protected ListView listView;

    protected View mainView;

    /**
     * Returned as is by hasContent; no other code shown here reads it.
     */
    boolean retryable;

    private View refreshLayout;

    private View footerView;

    /**
     * Once true, loadKeyword and reload return at once until reset clears it.
     */
    protected boolean loadComplete = false;

    /**
     * Set before a request and cleared in onLoadResult or reset, so a second scroll or retry
     * cannot start an overlapping request.
     */
    protected boolean loading = false;

    /**
     * Raw list whose entries dispatchLoaded casts to SearchResultListener; addLoadListener only
     * appends, so a listener added twice is called twice.
     */
    private ArrayList loadListeners;

    protected int offset = 0;

    protected UpdateRequest loader;

    protected LoadCallback loadCallback;

    /**
     * Any other mode sends itemCount as the page argument, so results accumulate.
     */
    protected int loadMode = 2; // 1: a single request, no paging

    /**
     * Counts the apps received so far, before filtering, and is sent as the page argument; after
     * two full pages of 20 the next request sends 40.
     */
    protected int itemCount;

    /**
     * Holds the list URL; onItemClick compares it with the rank-game URL to choose the stats code.
     */
    protected String key = null;

    protected String keyword;

    public AppListPage(BaseActivity activity, String url, int mode, int requestId, boolean retryable) {
	super(activity);
	this.activity = activity;

	itemCount = 0;
	loadMode = mode;
	loadComplete = false;

	key = url;
	loadListeners = new ArrayList();

	LayoutInflater inflater = activity.getLayoutInflater();

	mainView = inflater.inflate(LayoutRes.app_super_list, null);

	refreshLayout = mainView.findViewById(ResourceIds.RefreshLayout);

	listView = (ListView) mainView.findViewById(ResourceIds.MainListView);
	listView.setHeaderDividersEnabled(false);
	listView.setOnItemClickListener(this);
	listView.setOnScrollListener(this);
	listView.setDividerHeight(0);
	listView.setSelector(XmlIds.list_selector);
	listView.setOnTouchListener(activity);

	// The footer is inflated in every case but attached here only for requestId 2; other pages get
	// it later through showFooter.
	footerView = View.inflate(this.activity, LayoutRes.refresh, null);
	if (requestId == 2) {
	    listView.addFooterView(footerView);
	}

	adapter = new AppListAdapter(activity);
	listView.setAdapter(adapter);

	// The loader reports through loadCallback, which is given this page so results can reach it.
	loader = new UpdateRequest(activity, url, requestId);
	loadCallback = new LoadCallback(this);
	loader.addListener(loadCallback);

	this.retryable = retryable;

	// Both the full-screen retry button and the footer retry button call reload, which still
	// honours the loading and loadComplete guards.
	Button retryBtn = (Button) refreshLayout.findViewById(ResourceIds.RetryBtn);
	retryBtn.setOnClickListener(new AppListRetryClickListener(this));

	Button retryBtn2 = (Button) footerView.findViewById(ResourceIds.RetryBtn);
	retryBtn2.setOnClickListener(new AppListRetryClickListener(this));
    }

    /**
     * Callers pass the whole adapter list, not just the new page, and pass errno as the second
     * argument.
     */
    private void dispatchLoaded(ArrayList items, int offset) {
	int count = loadListeners.size();
	for (int i = 0; i < count; i++) {
	    SearchResultListener resultListener = (SearchResultListener) loadListeners.get(i);
	    resultListener.onResult(items, offset);
	}
    }

    /**
     * Runs when errno is non-zero. With no items, the retry button replaces the list;
     * otherwise the footer switches from spinner to retry.
     */
    private void updateEmptyState() {
	if (adapter.isEmpty()) {
	    // if no items found, show retry button to user
	    refreshLayout.findViewById(ResourceIds.RefreshLinear).setVisibility(View.GONE);
	    Button retryBtn2 = (Button) refreshLayout.findViewById(ResourceIds.RetryBtn);
	    retryBtn2.setVisibility(View.VISIBLE);

	    refreshLayout.setVisibility(View.VISIBLE);
	    listView.setVisibility(View.GONE);
	} else {
	    footerView.findViewById(ResourceIds.RefreshProgress).setVisibility(View.GONE);
	    footerView.findViewById(ResourceIds.RefreshRetry).setVisibility(View.VISIBLE);

	    refreshLayout.setVisibility(View.GONE);
	    listView.setVisibility(View.VISIBLE);

	    showFooter();
	}
    }

    @Override
    public void attachToContent(ViewGroup contentWrapper) {
	// A View can have only one parent, so mainView is removed from any other parent before it is
	// added; addView would throw otherwise.
	if (listView != null) {
	    ViewGroup p = (ViewGroup) mainView.getParent();
	    if (p != contentWrapper) {
		if (p != null) {
		    DebugLog.warn("Tab", "mListaView already has a parent in attachTabToContentView!");
		    p.removeView(mainView);
		}
		contentWrapper.addView(mainView);
	    } else {
		DebugLog.warn("Tab", "mMainView is already attached to wrapper in attachTabToContentView!");
	    }
	    contentWrapper.requestFocus();
	    contentWrapper.requestFocusFromTouch();
	}
    }

    public void addLoadListener(SearchResultListener loadListener) {
	loadListeners.add(loadListener);
    }

    public void loadKeyword(String word) {
	// offset is cleared even when the guard below returns early.
	offset = 0;

	if (loadComplete || loading) {
	    return;
	}

	loading = true;
	// Kept so a later reload repeats the same search instead of a plain page request.
	this.keyword = word;
	// call show loading only when you begin to load data
	showLoading();

	// In single-request mode the page is -1; otherwise it is the running item count, for example
	// 20 after one full page.
	int page = loadMode == 1 ? -1 : itemCount;
	loader.requestUrl(word, page);
    }

    @Override
    public void onTabMessage(String packageName, int what) {
	// Messages for apps not in the list are ignored.
	int position = adapter.indexOfApp(packageName);

	if (position >= 0) {
	    App appInfo = (App) adapter.getItem(position);
	    // what 2 marks the app installed and checks for an update; what 3 marks it not installed;
	    // other values change nothing but still refresh the adapter.
	    if (what == 2) {
		appInfo.setInstalled(true);

		PackageManager pm = activity.getPackageManager();
		try {
		    PackageInfo info = pm.getPackageInfo(packageName, 0);
		    // The update flag is set only when isGreater holds for the listed version code against
		    // the installed one; it is never cleared here.
		    if (AppUtils.isGreater(appInfo.getVersionCode(), info.versionCode)) {
			appInfo.setHasUpdate(true);
		    }
		} catch (PackageManager.NameNotFoundException e) {
		    // If the package cannot be found the app stays marked installed and only the trace is
		    // printed.
		    e.printStackTrace();
		}
	    } else if (what == 3) {
		appInfo.setInstalled(false);
	    }

	    adapter.notifyDataSetChanged();
	}
    }

    public void setFilter(String key, String value) {
	loader.addParam(key, value);
    }

    /**
     * When cancelled, listeners still get the current items and loading is cleared so a retry can
     * start. errno 0 means a page arrived.
     */
    protected void onLoadResult(boolean cancelled, ArrayList items, int errno) {
	if (cancelled) {
	    dispatchLoaded(adapter.getApps(), errno);

	    loading = false;
	} else {
	    if (errno == 0) {
		int appsCount = items.size();

		// The raw page size is added, including apps the filter below drops, so the next page
		// argument follows the server's count.
		if (itemCount >= 0) {
		    itemCount += appsCount;
		}
		// treat less result as loadcomplete
		if (appsCount < 20) {
		    loadComplete = true;
		}

		// In single-request mode a page of 20 or more also ends loading; an empty page is already
		// caught by the rule above.
		if (loadMode == 1 && appsCount > 0) {
		    loadComplete = true;
		}

		int count = items.size();
		for (int i = 0; i < count; i++) {
		    App appLocal  = (App) items.get(i);
		    // Apps whose source type is not 0 are kept only with a non-empty icon URL, a positive
		    // size and a non-empty download URL; type 0 apps are always kept.
		    if (appLocal.getSourceType() != 0) {
			if (appLocal.getIconUrl().length() > 0 && appLocal.getSize() > 0 && appLocal.getDownloadUrl().length() > 0) {
			    adapter.addApp(appLocal);
			}
		    } else {
			adapter.addApp(appLocal);
		    }
		}

		adapter.notifyDataSetChanged();
		showList();
	    } else {
		updateEmptyState();
	    }
	    // Listeners hear both successes and errors, with errno telling them which.
	    dispatchLoaded(adapter.getApps(), errno);

	    loading = false;
	}
    }

    public void showList() {
    	refreshLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		// With false, the footer is only hidden while more pages may come and is removed from the
		// list once loading is complete.
		hideFooter(false);    	
    }

    @Override
    public void reload() {
	if (loadComplete || loading) {
	    return;
	}

	loading = true;
	showLoading();

	// Page choice matches loadKeyword; a stored non-empty keyword makes this repeat the search
	// rather than load the plain list.
	int page = loadMode == 1 ? -1 : itemCount;
	if (keyword != null && keyword.length() > 0) {
	    loader.requestUrl(keyword, page);
	} else {
	    loader.requestPage(page);
	}
    }

    @Override
    public void detachFromContent(ViewGroup contentWrapper) {
	if (mainView != null) {
	    contentWrapper.removeView(mainView);
	}
    }

    /**
     * Only resets and retargets the loader; nothing is loaded until reload or loadKeyword is
     * called.
     */
    public void reloadWithKey(String key, int loadMode) {
	// reset first
	reset();

	this.key = key;
	loader.setUrl(key, loadMode);
    }

    /**
     * The footer is always hidden, but is taken out of the list only when loading is complete or
     * the caller forces it.
     */
    protected void hideFooter(boolean force) {
	footerView.setVisibility(View.GONE);
	if (loadComplete || force) {
	    if (listView.getFooterViewsCount() > 0) {
		listView.removeFooterView(footerView);
	    }
	}
    }

    @Override
    public boolean canReload() {
	// Reloading is offered only while no apps are shown.
	return adapter.isEmpty();
    }

    @Override
    public boolean hasContent() {
	return retryable;
    }

    /**
     * Mirrors updateEmptyState: the full-screen spinner when the list is empty, otherwise the
     * footer spinner below the rows.
     */
    protected void showLoading() {
	if (adapter.isEmpty()) {
	    refreshLayout.findViewById(ResourceIds.RefreshLinear).setVisibility(View.VISIBLE);
	    Button retryBtn2 = (Button) refreshLayout.findViewById(ResourceIds.RetryBtn);
	    retryBtn2.setVisibility(View.GONE);

	    refreshLayout.setVisibility(View.VISIBLE);
	    listView.setVisibility(View.GONE);
	} else {
	    footerView.findViewById(ResourceIds.RefreshProgress).setVisibility(View.VISIBLE);
	    footerView.findViewById(ResourceIds.RefreshRetry).setVisibility(View.GONE);

	    refreshLayout.setVisibility(View.GONE);
	    listView.setVisibility(View.VISIBLE);

	    showFooter();
	}
    }

    protected void showFooter() {
	// Re-adds the footer if hideFooter or reset removed it.
	if (listView.getFooterViewsCount() == 0) {
	    listView.addFooterView(footerView);
	}
	footerView.setVisibility(View.VISIBLE);
    }

    public void reset() {
	// The loader is cancelled and its page reset before the flags and adapter are cleared.
	loader.cancel();
	loader.resetPage();
	loading = false;

	loadComplete = false;
	itemCount = 0;
	adapter.clearApps();
	adapter.notifyDataSetChanged();
	
	// Forced, so the footer is removed even though loadComplete was just cleared.
	hideFooter(true);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	DebugLog.info("Info", "Click item");
	// The list's adapter can be a wrapper that includes the footer, whose item is null, so footer
	// clicks are skipped by the null check.
	App appInfo = (App) listView.getAdapter().getItem(arg2);
	if (appInfo != null) {
	    BaseActivity baseActivity = (BaseActivity) activity;

	    // Only source type 0 apps are logged, with the clicked position, under the game or the app
	    // category code according to key.
	    if (appInfo.getSourceType() == 0) {
		if (ServerUrls.getRankGameUrl().equalsIgnoreCase(key)) {
		    StatsManager.getInstance().add(StatCodes.clickGameCategoryList, arg2);
		} else {
		    StatsManager.getInstance().add(StatCodes.clickAppCategoryList, arg2);
		}
	    }

	    baseActivity.onAppSelected(appInfo);

	}
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	// arg3 is the total row count; the footer is shown once the last row is visible, with more
	// than one row and more pages expected.
	if (arg3 > 1 && !loadComplete && arg0.getLastVisiblePosition() == arg3 - 1) {
	    showFooter();
	}
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
	DebugLog.info("Info", "scroll status change");
	// Reaching the last row while idle triggers reload, which does nothing if a load is running or
	// paging is complete.
	if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && arg0.getLastVisiblePosition() == (arg0.getCount() - 1)) {
	    reload();
	}
    }
}
