/*
 * Caches the icon, title and delete-button views of one channel grid cell, tied to its grid
 * adapter.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {

    final ChannelGridAdapter adapter;

    ImageView icon;
    TextView title;
    View deleteButton;

    ChannelViewHolder(ChannelGridAdapter adapter) {
        this.adapter = adapter;
    }
}
