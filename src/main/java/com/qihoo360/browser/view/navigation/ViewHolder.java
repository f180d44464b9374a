/*
 * Per-cell holder stored as a view tag, caching the icon, title and delete-button views plus the
 * item bindItemView last put in that cell.
 */
package com.qihoo360.browser.view.navigation;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.browser.view.PageInfo;

class ViewHolder {
        final NavigationGridAdapter adapter;
        ImageView imageView;
        TextView titleView;
        ImageView deleteButton;
        PageInfo item;


        ViewHolder(NavigationGridAdapter owner) {
            adapter = owner;
        }
}
