/*
 * Caches the seven child views of a PackageItemUpdateView row so PackageUpdateListAdapter.getView
 * can rebind without repeated lookups.
 */
package com.qihoo.appstore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * 
 *用于检查更新列表专用的holder
 */
class PackageUpdateViewHolder {
    TextView nameView;
    ImageView iconView;
    TextView versionView;
    TextView sizeView;
    TextView updateStatusView;
    TextView statusView;
    TextView percentView;
}
