/*
 * Caches a hot search row's child views; HotSearchAdapter stores it as the row's tag.
 */
package com.qihoo.appstore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HotSearchViewHolder {
    TextView serialNumber;
    TextView name;
    ImageView trendArrow;
    TextView rankingNumber;

    HotSearchViewHolder() {
    }
}
