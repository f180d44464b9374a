package com.qihoo360.browser.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title, add, icon and thumbnail views of one fast-link row.
 */
class FastLinkViewHolder {
    
    final FastLinkActivity activity;
    
    TextView titleText;
    ImageView addImage;
    ImageView iconImage;
    ImageView thumbImage;
    
    FastLinkViewHolder(FastLinkActivity activity) {
        this.activity = activity;
    }
}
