/*
 * Holds the subviews of one skin grid row so SkinListAdapter.getView can reuse them when a row
 * view is recycled.
 */
package com.qihoo360.browser.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class SkinItemViewHolder {
    final SkinActivity activity;
    ImageView skinImage;
    TextView useTag;
    ImageButton useTagButton;
    ProgressBar progressBar;

    SkinItemViewHolder(SkinActivity activity) {
        this.activity = activity;
    }
}
