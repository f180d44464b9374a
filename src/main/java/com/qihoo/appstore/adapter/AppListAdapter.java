/*
 * Feeds a list view from an in-memory list of App objects that callers fill through addApp and
 * clearApps. getView inflates a row once, caches its child views in an AppListViewHolder kept as
 * the view tag, and on every call rebinds all fields from the App at that position. Each row uses
 * one of two arrangements of the same widgets. Entries with a nonzero type show rating, download
 * count, size and install state, while type 0 entries show their description and a count with a
 * category suffix.
 */
package com.qihoo.appstore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.iconmanager.RemoteIconView;

import java.util.ArrayList;

public class AppListAdapter extends BaseListAdapter {
    /**
     * Public and raw-typed: elements are cast to App on read, so anything else added here fails
     * with ClassCastException in getView or indexOfApp. getApps hands out this same list, so
     * changes made through it show up on the next getCount.
     */
    public ArrayList apps = new ArrayList();
    private Activity activity;
    /**
     * Counts rows inflated over this adapter's life and is never decremented; it is only written
     * to the debug log.
     */
    private int remoteViewCount = 0;

    public AppListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Scans rows from position 0 and returns the first whose App id equals str, or -1 if none does
     * or the list is empty. A null str throws NullPointerException as soon as there is a row to
     * compare, and an App with a null id never matches.
     */
    public int indexOfApp(String str) {
        int count = getCount();
        int i = 0;
        while (i < count) {
            if (!str.equals(((App) getItem(i)).getId())) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    public void clearApps() {
        this.apps.clear();
    }

    public void addApp(App app) {
        this.apps.add(app);
    }

    public ArrayList getApps() {
        return this.apps;
    }

    public int getCount() {
        return this.apps.size();
    }

    public Object getItem(int i) {
        return this.apps.get(i);
    }

    /**
     * Every row reports id 0, so row ids cannot tell entries apart.
     */
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds the App at position i into a new or recycled row. Rows are reused, so each branch
     * below sets the visibility, color and text of every widget it relies on instead of trusting
     * earlier state.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppListViewHolder appListViewHolder;
        App app = (App) getItem(i);
        if (view == null) {
            AppListViewHolder appListViewHolder2 = new AppListViewHolder();
            view = View.inflate(this.activity, LayoutRes.app_list_item, null);
            appListViewHolder2.iconContainer = (LinearLayout) view.findViewById(ResourceIds.linearImage);
            // Incremented only when a new row is inflated, not when one is recycled, so the logged
            // number tracks how many rows the list has built.
            this.remoteViewCount++;
            DebugLog.debug("cb", "remote view count " + this.remoteViewCount);
            // The icon is not part of the inflated layout: a RemoteIconView is built here and
            // appended to the container, once per inflated row.
            appListViewHolder2.icon = new RemoteIconView(this.activity, true);
            appListViewHolder2.iconContainer.addView(appListViewHolder2.icon);
            appListViewHolder2.name = (TextView) view.findViewById(ResourceIds.tvName);
            appListViewHolder2.rating = (ImageView) view.findViewById(ResourceIds.RatingStatusList);
            appListViewHolder2.categoryImage = (ImageView) view.findViewById(ResourceIds.CategoryImg);
            appListViewHolder2.outline = (TextView) view.findViewById(ResourceIds.tvOutline);
            appListViewHolder2.freeStatus = (TextView) view.findViewById(ResourceIds.FreeStatusList);
            appListViewHolder2.countInCategory = (TextView) view.findViewById(ResourceIds.CountinCategory);
            view.setTag(appListViewHolder2);
            appListViewHolder = appListViewHolder2;
        } else {
            appListViewHolder = (AppListViewHolder) view.getTag();
        }
        // This one category entry gets a fixed icon and a replaced description.
        if (TextUtils.isEmpty(app.getIconUrl())) {
            appListViewHolder.icon.setImageResource(DrawableIds.default_download);
        } else if (TextUtils.isEmpty(app.getId()) || !app.getId().equals("http://apps.example/mintf/getAppsByCategory?cid=3&csid=13")) {
            appListViewHolder.icon.setImageURL(app.getIconUrl(), app.getId());
        } else {
            appListViewHolder.icon.setImageResource(DrawableIds.ic_launcher_browser_phone);
        }
        // Writes into the App itself, so the replacement description stays on that object after
        // this row is bound, and the type 0 branch below shows it.
        if (!TextUtils.isEmpty(app.getId()) && app.getId().equals("http://apps.example/mintf/getAppsByCategory?cid=3&csid=13")) {
            app.setDescription(this.activity.getString(StringIds.bh_hack_replace_string));
        }
        appListViewHolder.name.setTextColor(this.activity.getResources().getColor(ColorRes.primary_title_color));
        appListViewHolder.name.setText(app.getName());
        // Type 0 selects the description layout; any other value, negative ones included, selects
        // the download layout.
        if (app.getType() != 0) {
            App.setRatingImage(appListViewHolder.rating, app.getRating());
            appListViewHolder.outline.setTextColor(this.activity.getResources().getColor(ColorRes.summary_color));
            appListViewHolder.outline.setText(app.getCount() + this.activity.getString(StringIds.bh_donwload_times_inlist) + "   " + AppUtils.formatFileSize(this.activity, app.getSize()));
            // Any app with an update shows the update text in orange, an installed app without an
            // update shows the installed text, and an app that is neither shows the free text. The
            // inner test fails only when the app is installed and has no update.
            if (app.hasUpdate() || app.isInstalled()) {
                if (!app.isInstalled() || app.hasUpdate()) {
                    appListViewHolder.freeStatus.setTextColor(this.activity.getResources().getColor(ColorRes.update_text_color_orange));
                    appListViewHolder.freeStatus.setText(this.activity.getString(StringIds.bh_updateText));
                } else {
                    appListViewHolder.freeStatus.setTextColor(this.activity.getResources().getColor(ColorRes.installed_text_color));
                    appListViewHolder.freeStatus.setText(this.activity.getString(StringIds.bh_installText));
                }
            } else {
                appListViewHolder.freeStatus.setTextColor(this.activity.getResources().getColor(ColorRes.summary_color));
                appListViewHolder.freeStatus.setText(this.activity.getString(StringIds.bh_Free_text));
            }
            appListViewHolder.rating.setVisibility(View.VISIBLE);
            appListViewHolder.freeStatus.setVisibility(View.VISIBLE);
            appListViewHolder.categoryImage.setVisibility(View.VISIBLE);
            appListViewHolder.countInCategory.setVisibility(View.GONE);
        } else {
            appListViewHolder.outline.setTextColor(this.activity.getResources().getColor(ColorRes.summary_color));
            appListViewHolder.outline.setText(app.getDescription());
            appListViewHolder.rating.setVisibility(View.GONE);
            appListViewHolder.freeStatus.setVisibility(View.GONE);
            appListViewHolder.categoryImage.setVisibility(View.VISIBLE);
            appListViewHolder.countInCategory.setVisibility(View.VISIBLE);
            // Example: a count of 25 becomes "25" followed by the bh_catetitle string.
            String str = "" + app.getCount();
            String str2 = str + this.activity.getString(StringIds.bh_catetitle);
            appListViewHolder.countInCategory.setTextColor(this.activity.getResources().getColor(ColorRes.summary_color));
            appListViewHolder.countInCategory.setText(str2);
        }
        return view;
    }
}
