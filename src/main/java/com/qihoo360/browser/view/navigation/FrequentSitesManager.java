/*
 * Manages the grid of frequent sites on the navigation page. init must run first: it stores the
 * activity, fills two url-keyed tables from parallel resource arrays, builds the grid view and
 * adapter, starts an async load and registers the change observer. The synchronous path runs in
 * three steps. queryTopSites reads up to 20 most-visited rows. mergeFrequentSites tops that list
 * up with built-in sites. buildDisplayList turns each site into a display item with an asset icon
 * or a cached snapshot. setActive and onStop register and unregister the observer as the page is
 * shown or hidden.
 */
package com.qihoo360.browser.view.navigation;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.provider.UserFavoriteContract;
import com.qihoo360.browser.view.PageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 常用网址显示管理类，负责备份网址的加载，和最常用网址的更新
 */
public class FrequentSitesManager {
    NineGridView gridView = null;
    NavigationGridAdapter adapter = null;
    BrowserActivity activity = null;
    /**
     * Built-in url to its title, filled by init.
     */
    private Hashtable siteTitles = new Hashtable();
    /**
     * Built-in url to its asset icon path. Its key set also decides whether a url counts as built
     * in, both when merging and when building display items.
     */
    private Hashtable siteUrls = new Hashtable();
    /**
     * Cap on rows read from the visit query and on the size of the merged list.
     */
    private final int maxItems = 20;
    
    /**
     * Handler(Callback) binds to the looper of the thread that creates this manager, so messages
     * are handled on that thread.
     */
    private Handler handler = new Handler(new FrequentSitesCallback(this));
    /**
     * Starts true and is cleared by the first LoadSitesTask delivery, so the delayed
     * splash-finished call is posted only once.
     */
    boolean needsRefresh = true;

    /**
     * 构造函数
     */
    public FrequentSitesManager(Context context) {
        // The observer is built with no Handler, so onChange is not posted to a looper.
        siteObserver = new SiteChangeObserver(this, null);
    }

    /**
     * 为网址生成显示项：内置网址使用asset里的图标，其他网址使用已缓存的缩略图，没有缩略图的网址不显示
     */
    ArrayList buildDisplayList(ArrayList list) {
        // Stays null when the input is null or holds no entry with a non-empty url. Once one such
        // entry is seen, the result is a list that may still be empty, for example when every
        // entry is an unknown site without a cached snapshot.
        ArrayList newList = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PageInfo info = (PageInfo) list.get(i);
                if (info != null && !TextUtils.isEmpty(info.url)) {
                    if (newList == null) {
                        newList = new ArrayList();
                    }
                    // A built-in url is always shown. It gets a fresh item with the asset bitmap,
                    // an asset file url in summary and type 0, and no snapshot check is made.
                    if (siteUrls.containsKey(info.url)) {
                    	PageInfo item = new PageInfo(info.title,
                                info.url, BitmapCache.loadAsset((String) siteUrls.get(info.url), activity));
                    	item.summary = "file:///android_asset/" + siteUrls.get(info.url);
                    	item.type = 0;
                        newList.add(item); 
                    } else {
                    	// Any other url is shown only if a cached JPEG exists. The bitmap is set
                    	// on the input entry before the copy constructor is given that entry. Type
                    	// is 1, and summary holds the JPEG file path.
                    	info.snapshot = BitmapCache.loadJpeg(info.url, activity);
                    	if(info.snapshot != null) {
	                    	PageInfo item = new PageInfo(info);
	                    	item.type = 1;
	                    	item.summary = "file:///" + BitmapCache.getJpegPath(info.url, activity);
	                        newList.add(item);
                    	}
                    }
                    // Runs only after any copy has been built from this entry, so the copy is made
                    // before the entry's state is cleared.
                    info.clearState();
                }
            }
            // The caller's list is emptied here, so it can't be reused after this call. A garbage
            // collection is then requested.
            list.clear();
            System.gc();
        }
        return newList;
    }

    /**
     * 集合最常用网站和备份网址，如果最常用网址不满展示数目，从备份网址表里找出补齐
     * <br/>备份网址如果已经被最常用网址找出过，则这次不再找出
     */
    final ArrayList mergeFrequentSites(ArrayList topSites, boolean forceBuildIn) {
        // With forceBuildIn the passed list is ignored and a fresh query result is used. Otherwise
        // topSites must not be null.
        if (forceBuildIn) {
            topSites = queryTopSites(); 
        }
        int count = topSites.size();
        if (count < maxItems) {
            // Urls already in the list, so a built-in site that was also visited is not added
            // twice.
            List loadedSiteUrls = new ArrayList();
            for (int i = 0; i < count; ++i) {
                loadedSiteUrls.add(((PageInfo) topSites.get(i)).url);
            }
            int found = 0;
            // Built-ins are taken in the Hashtable's key order, not in resource order, so which
            // ones fill the gap is not fixed by the arrays.
            Iterator it = siteUrls.keySet().iterator();
            while (it.hasNext()) {
                String url = (String) it.next();
                if (!loadedSiteUrls.contains(url)) {
                    PageInfo site = new PageInfo(
                            (String) siteTitles.get(url), url,
                            BitmapCache.loadAsset((String) siteUrls.get(url), activity));
                    topSites.add(site);
                    ++found;
                }
                // Stops once the gap is filled. With 17 top sites, at most 20 - 17 = 3 built-ins
                // are added; with none, up to 20. The check also runs after a skipped url.
                if (found >= maxItems - count || found >= siteUrls.size()) {
                    break;
                }
            }
            loadedSiteUrls.clear();
        }
        return topSites;
    }

    /**
     * Load sites from db in async task.
     * 以异步方式加载常用网址。
     */
    void loadSitesAsync(Context context) {
        new LoadSitesTask(this).execute(context);
    }

    /**
     * Loop passes count rows, not distinct urls. A duplicate url uses up one of the 20 passes, so
     * the result can hold fewer than 20 sites even when more distinct rows exist. Column 5 is read
     * as the url.
     */
    private ArrayList queryTopSites() {
        ArrayList topSites = new ArrayList();
        Cursor cursor = BookmarkHelper.queryFrequentVisits(activity);
        HashSet urls = new HashSet();
        for (int i = 0; i < maxItems && cursor.moveToNext(); ++i) {
            String url = cursor.getString(5);
            if (!urls.contains(url)) {
                urls.add(url);
                topSites.add(new PageInfo(cursor.getInt(0),
                        cursor.getString(5), cursor.getString(1)));
            }
        }
        // The cursor from BookmarkHelper is assumed non-null and is closed here.
        cursor.close();
        return topSites;
    }

    // 预先执行一次最常用网址查询，结果不保留
    private void preloadSites() {
        // Unlike queryTopSites, this does not skip duplicate urls. reload only runs this query and
        // does not touch the grid or adapter.
        ArrayList topSites = new ArrayList();
        Cursor cursor = BookmarkHelper.queryFrequentVisits(activity);
        for (int i = 0; i < maxItems && cursor.moveToNext(); ++i) {
            topSites.add(new PageInfo(cursor.getInt(0),
                    cursor.getString(5), cursor.getString(1)));
        }
        cursor.close();
    }

    public void reload() {
        preloadSites();
    }

    private SiteChangeObserver siteObserver;
    
    /**
     * The three arrays are read by the same index, and the title array's length drives the loop.
     * The url and path arrays must be at least as long, or an ArrayIndexOutOfBoundsException is
     * thrown. For a duplicate url, the later entry wins in both tables.
     */
    public void init(BrowserActivity activity) {
        this.activity = activity;
        final String[] siteTitleArray = this.activity.getResources()
                .getStringArray(R.array.frequent_site_title);
        final String[] siteUrlArray = this.activity.getResources()
                .getStringArray(R.array.frequent_site_url);
        final String[] siteIconUrlArray = this.activity.getResources()
                .getStringArray(R.array.frequent_site_path);

        for (int x = 0, n = siteTitleArray.length; x < n; ++x) {
            siteUrls.put(siteUrlArray[x], siteIconUrlArray[x]);
            siteTitles.put(siteUrlArray[x], siteTitleArray[x]);
        }

        // One listener object serves both short and long clicks.
        SiteItemClickListener clickListener = new SiteItemClickListener(activity, this);

        gridView = new NineGridView(this.activity, null);
        adapter = new NavigationGridAdapter(this.activity);

        gridView.setOnItemClickListener(clickListener);
        gridView.setOnItemLongClickListener(clickListener);
        gridView.setVerticalFadingEdgeEnabled(true);

        // The first load starts before the observer is registered, so a change made in between
        // does not trigger a second load.
        loadSitesAsync(this.activity);
        this.activity.getContentResolver().registerContentObserver(
                UserFavoriteContract.USER_FAVORITE_URI, true, siteObserver);
    }

    /**
     * On true, the observer is unregistered before it is registered again, so repeated calls keep
     * one registration; then the query is re-run. On false, only the observer is removed.
     */
    public void setActive(boolean yes) {
        if (yes) {
            if (activity != null) {
                activity.getContentResolver().unregisterContentObserver(siteObserver);
                activity.getContentResolver().registerContentObserver(
                        UserFavoriteContract.USER_FAVORITE_URI, true, siteObserver);
            }
            reload();
        } else {
            onStop();
        }
    }

    public void onStop() {
        if (activity != null) {
            activity.getContentResolver().unregisterContentObserver(siteObserver);
        }
    }

    public void setScrollBarEnabled(boolean enable) {
        gridView.setVerticalScrollBarEnabled(enable);
    }

    /**
     * Runs the whole pipeline on the calling thread and can return null, as buildDisplayList does.
     */
    public ArrayList getItems() {
        return buildDisplayList(mergeFrequentSites(queryTopSites(), false));
    }

    public void refreshGrid() {
        gridView.drop();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetInvalidated();
    }

    /**
     * The adapter is null until init, so a call before init does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            loadSitesAsync(activity);
        }
    }

    public NineGridView getGridView() {
        return gridView;
    }

    /**
     * Same guard as refreshAdapter, so a call before init does nothing.
     */
    public final void onLayoutChanged() {
        if (adapter != null) {
            adapter.clearCache();
        }
    }
}
