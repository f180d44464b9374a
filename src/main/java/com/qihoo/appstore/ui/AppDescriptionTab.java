/*
 * Shows the detail tab for one app. The constructor inflates the layout and fills the header from
 * the App object at once. It then takes the longer details from AppInfoCache, or requests them
 * over the network when the cache has none. Fetched details come back through DetailLoadListener
 * into onDetailsLoaded, which binds them, copies them into the app and writes them to the cache.
 * The refresh area switches between a progress bar and a retry button, and the retry button calls
 * reload, which repeats the same request. Install and uninstall messages update the app's
 * installed and update flags and refresh the activity's buttons.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.activities.AppInfoActivity;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.iconmanager.RemoteIconView;
import com.qihoo.appstore.provider.AppInfoCache;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.ServerUrls;

import java.util.ArrayList;

public class AppDescriptionTab extends ContentTab implements OnBitmapLoadedListener
{

    private AppInfoActivity activity;

    /**
     * The app on display; onDetailsLoaded copies fetched details into it before saving it to the
     * cache.
     */
    private App app;

    /**
     * Root view, inflated once in the constructor and then moved between containers by
     * attachToContent and detachFromContent.
     */
    private View view;

    private LinearLayout screenshotLayout;

    /**
     * Holds the progress bar and the retry button; showRefreshing, showRetry and hideRefreshing
     * decide which of them is visible.
     */
    private View refreshLayout;

    /**
     * Only loadDetails creates this, so it stays null when the details came from the cache, and
     * reload then does nothing.
     */
    private com.qihoo.appstore.http.UpdateRequest loader;

    /**
     * Compared with loadedCount in onBitmapLoaded; the thumbnail paths are written to the cache
     * only when the two are equal.
     */
    private int expectedCount = 0;

    private ScreenshotBand screenshotBand = null;

    /**
     * Created on first use by onBitmapLoaded; this list and bitmapPaths grow only for non-null
     * bitmaps.
     */
    private ArrayList bitmaps = null;

    private ArrayList bitmapPaths = null;

    /**
     * Counts every onBitmapLoaded call, including calls that deliver a null bitmap.
     */
    private int loadedCount = 0;

    public AppDescriptionTab(Context context, App appItem)
    {
        super(context);
        // The cast requires the context to be an AppInfoActivity; any other context throws
        // ClassCastException here.
        activity = (AppInfoActivity) context;
        app = appItem;
        // Inflated with no parent; attachToContent adds it to a container later.
        view = activity.getLayoutInflater().inflate(LayoutRes.app_description, null);
        screenshotLayout = (LinearLayout) view.findViewById(ResourceIds.screenshotLayout);
        refreshLayout = view.findViewById(ResourceIds.RefreshLinearLayout);
        screenshotBand = (ScreenshotBand) view.findViewById(ResourceIds.screenshotFrame);

        Button retryButton = (Button) refreshLayout.findViewById(ResourceIds.RetryBtn);
        retryButton.setOnClickListener(new RetryClickListener(this));

        // Header fields need only the App object, so they are bound before any details exist.
        bindAppInfo(view);

        // A cached detail record skips the network: the refresh area is hidden and the details are
        // bound at once. Otherwise loadDetails shows the progress bar and fetches them.
        app.detail = AppInfoCache.getAppDetail(activity, app);
        if (null != app.detail)
        {
            hideRefreshing();
            bindDetails(app);
        }
        else
        {
            loadDetails();
        }

    }

    /**
     * Turns a numeric Android API level string into a version name; for example, "8" gives "2.2"
     * and "15" gives ">3.0".
     */
    private String formatAndroidVersion(String version)
    {
        String androidVersion;

        int apiVersion;
        try
        {
            // A null, empty or non-numeric value throws here. The text is then returned unchanged,
            // or the unknown string if it is null or empty, so "abc" comes back as "abc".
            apiVersion = Integer.valueOf(version);
        }
        catch (Exception e)
        {
            androidVersion = version;
            if (null == androidVersion || 0 == androidVersion.length())
            {
                androidVersion = activity.getString(StringIds.bh_unknown);
            }
            return androidVersion;
        }

        // Levels 1 to 11 each map to one name, anything above 11 gives ">3.0", and 0 or a negative
        // level gives the unknown string.
        if (1 == apiVersion)
            androidVersion = "1.0";
        else if (2 == apiVersion)
            androidVersion = "1.1";
        else if (3 == apiVersion)
            androidVersion = "1.5";
        else if (4 == apiVersion)
            androidVersion = "1.6";
        else if (5 == apiVersion)
            androidVersion = "2.0";
        else if (6 == apiVersion)
            androidVersion = "2.0.1";
        else if (7 == apiVersion)
            androidVersion = "2.1";
        else if (8 == apiVersion)
            androidVersion = "2.2";
        else if (9 == apiVersion)
            androidVersion = "2.3";
        else if (10 == apiVersion)
            androidVersion = "2.3.3";
        else if (11 == apiVersion)
            androidVersion = "3.0";
        else if (11 < apiVersion)
            androidVersion = ">3.0";
        else
            androidVersion = activity.getString(StringIds.bh_unknown);

        return androidVersion;
    }

    private void bindAppInfo(View appView)
    {
        LinearLayout layout = (LinearLayout) appView.findViewById(ResourceIds.AppIcon);
        RemoteIconView iconView = new RemoteIconView(activity, true);
        layout.addView(iconView);
        iconView.setImageURL(app.getIconUrl(), app.getPackageName());

        TextView titleType = (TextView) appView.findViewById(ResourceIds.TitleId);
        titleType.setText(app.getName());
        titleType.requestFocus();

        ImageView pickView = (ImageView) appView.findViewById(ResourceIds.PickView);
        App.setPickImage(pickView, app.getPickType());

        TextView version = (TextView) appView.findViewById(ResourceIds.versionId);
        version.setText(activity.getString(StringIds.bh_VersionText) + app.getVersionName());

        TextView size = (TextView) appView.findViewById(ResourceIds.sizeId);
        size.setText(activity.getString(StringIds.bh_sizeText)
                + AppUtils.formatFileSize(activity, app.getSize()));

        TextView downCount = (TextView) appView.findViewById(ResourceIds.downloadCountId);
        downCount.setText(activity.getString(StringIds.bh_donwload_times) + app.getDownloadCount());

    }

    /**
     * Fills the detail fields from the given app's detail record, which must be non-null. The
     * constructor passes the app with its cached details, and onDetailsLoaded passes the freshly
     * returned app.
     */
    private void bindDetails(App app)
    {

        TextView timeType = (TextView) view.findViewById(ResourceIds.timeId);
        timeType.setText(activity.getString(StringIds.bh_public_time) + app.detail.publicTime);

        TextView enterpriseType = (TextView) view.findViewById(ResourceIds.corpId);
        // A null or empty corporation name falls back to the unknown string.
        String enterprise = "";
        if (null == app.detail.corp || 0 == app.detail.corp.length())
        {
            enterprise = activity.getString(StringIds.bh_unknown);
        }
        else
        {
            enterprise = app.detail.corp;
        }
        enterpriseType.setText(activity.getString(StringIds.bh_corporation) + enterprise);

        TextView desType = (TextView) view.findViewById(ResourceIds.DescriptionId);
        // Four leading spaces indent the first line of the description.
        desType.setText("    " + app.detail.brief);

        TextView supportOsType = (TextView) view.findViewById(ResourceIds.supportOSId);
        supportOsType.setText(activity.getString(StringIds.bh_supportOS)
                + formatAndroidVersion(app.detail.osVersion));

        screenshotBand.setup(app);
    }

    /**
     * errno 0 hides the progress area, and any other value shows the retry button. This runs even
     * when no app comes back, and in that case nothing is bound or cached.
     */
    void onDetailsLoaded(ArrayList apps, int errno)
    {
        if (0 == errno)
        {
            hideRefreshing();
        }
        else
        {
            showRetry();
        }

        if (null == apps || 0 == apps.size())
        {
            return;
        }

        // Only the first app in the list is used. Its details are bound first, then copied into
        // this tab's app so the cache stores them together with the app.
        App appInfo = (App) apps.get(0);
        bindDetails(appInfo);
        app.detail = appInfo.detail;
        AppInfoCache.saveAppInfo(activity, app);
    }

    /**
     * Requests the details by appending the app id to the info url. Results reach
     * onDetailsLoaded through DetailLoadListener.
     */
    private void loadDetails()
    {

        String appId = app.getId();
        // The id is appended right after the base URL, with no separator added here.
        String url = ServerUrls.getAppInfoByIdsUrl() + appId;
        // The progress bar is shown before the request starts, so it stays visible until
        // onDetailsLoaded either hides the area or swaps in the retry button.
        showRefreshing();

        loader = new com.qihoo.appstore.http.UpdateRequest(activity, url, 3);
        loader.addListener(new DetailLoadListener(this));
        // loadDetails and reload both pass -1 on the same loader, so a retry repeats exactly this
        // request.
        loader.requestPage(-1);
    }

    private void showRefreshing()
    {
        ProgressBar progressView = (ProgressBar) refreshLayout.findViewById(ResourceIds.RefreshBar);
        progressView.setVisibility(View.VISIBLE);
        Button retryButton = (Button) refreshLayout.findViewById(ResourceIds.RetryBtn);
        retryButton.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void hideRefreshing()
    {
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showRefreshing: it hides the progress bar and shows the retry button, keeping
     * the area visible so the user can retry.
     */
    private void showRetry()
    {
        ProgressBar progressView = (ProgressBar) refreshLayout.findViewById(ResourceIds.RefreshBar);
        progressView.setVisibility(View.GONE);
        Button retryButton = (Button) refreshLayout.findViewById(ResourceIds.RetryBtn);
        retryButton.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void attachToContent(ViewGroup parent)
    {
        // There are three cases: a view already in this parent only logs a warning, a view in
        // another parent is removed from it first, and a view with no parent is simply added.
        // Focus is requested in every case.
        ViewGroup oldParent = (ViewGroup) view.getParent();

        if (oldParent != parent)
        {
            if (null != oldParent)
            {
                DebugLog.warn("AppInfoTab", "mListaView already has a parent in attachTabToContentView!");
                oldParent.removeView(view);
            }
            parent.addView(view);
        }
        else
        {
            DebugLog.warn("AppInfoTab", "mMainView is already attached to wrapper in attachTabToContentView!");
        }

        parent.requestFocus();
        parent.requestFocusFromTouch();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1)
    {
    }

    @Override
    public void onTabMessage(String msg, int what)
    {
        DebugLog.debug("cj", msg + "=" + what);
        switch (what)
        {
            // install succeeded
            case 2:
                // Messages for other packages are ignored here, but updateButtons at the end still
                // runs for every message and every code.
                if (msg.equals(app.getPackageName()))
                {
                    PackageManager pManager = activity.getPackageManager();
                    PackageInfo oldPackageInfo;
                    try
                    {
                        // The installed version code is read to decide whether the store holds a
                        // newer version. A missing package throws before setInstalled, so both
                        // flags stay unchanged.
                        oldPackageInfo = pManager.getPackageInfo(msg, 0);
                        app.setInstalled(true);
                        // Only a true result from isGreater sets the update flag, so an earlier
                        // true flag is never cleared here.
                        if(AppUtils.isGreater(app.getVersionCode(),oldPackageInfo.versionCode))
                        {
                            app.setHasUpdate(true);
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }               
                break;
            // uninstall succeeded
            case 3:
                if (msg.equals(app.getPackageName()))
                {
                    app.setInstalled(false);
                }
                break;
            default:
                break;

        }
        activity.updateButtons();
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap)
    {
        // The count goes up before the null check, so failed loads still move toward
        // expectedCount.
        loadedCount++;

        if (null == bitmaps)
        {
            bitmaps = new ArrayList();
        }

        if (null == bitmapPaths)
        {
            bitmapPaths = new ArrayList();
        }

        if (null != bitmap)
        {
            bitmaps.add(bitmap);
            // The cache path is the MD5 of the URL, split after two characters; for example, a
            // hash starting "ab12" becomes "ab/12…".
            String path = AppUtils.md5(url);
            path = path.substring(0, 2) + "/" + path.substring(2);
            bitmapPaths.add(path);
        }

        // Only an exact match triggers the save, and only the paths of non-null bitmaps are
        // written.
        if (loadedCount == expectedCount)
        {
            AppInfoCache.updateThumbPaths(activity, app, bitmapPaths);
        }
    }

    @Override
    public void reload()
    {
        // Does nothing when the details came from the cache, because no loader was created in that
        // case.
        if (loader != null)
        {
            showRefreshing();
            loader.requestPage(-1);
        }
    }

    @Override
    public void detachFromContent(ViewGroup parent)
    {
        if (view != null)
        {
            parent.removeView(view);
        }
    }

    @Override
    public boolean canReload()
    {
        return false;
    }

    @Override
    public boolean hasContent()
    {
        return false;
    }

}
