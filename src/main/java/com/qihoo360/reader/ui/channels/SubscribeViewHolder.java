/*
 * Caches the cover image, title and subscribe-mark views of one subscribe list row.
 */
package com.qihoo360.reader.ui.channels;

import android.widget.ImageView;
import android.widget.TextView;

class SubscribeViewHolder {

    final SubscribeAdapter adapter;

    ImageView image;
    TextView title;
    ImageView mark;

    SubscribeViewHolder(SubscribeAdapter adapter) {
        this.adapter = adapter;
    }

}
