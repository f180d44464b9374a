/*
 * Caches a PackageItemView row's child views, filled once when PackageListAdapter builds the row.
 */
package com.qihoo.appstore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PackageViewHolder {
    TextView nameView;
    ImageView iconView;
    TextView versionView;
    TextView sizeView;
    TextView updateStatusView;
    TextView statusView;
    TextView percentView;
}
