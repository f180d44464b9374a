/*
 * Caches the child views of one app list row so AppListAdapter can rebind a recycled row without
 * calling findViewById again.
 */
package com.qihoo.appstore.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.appstore.iconmanager.RemoteIconView;

class AppListViewHolder {
    LinearLayout iconContainer;
    RemoteIconView icon;
    TextView name;
    ImageView rating;
    ImageView categoryImage;
    TextView outline;
    TextView freeStatus;
    TextView countInCategory;

    AppListViewHolder() {
    }
}
