/*
 * Holds references to the child views of one read-later list row: header, header text, icon, title
 * and url.
 */
package com.qihoo360.browser.readlater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    
    View header;
    TextView headerText;
    ImageView icon;
    TextView titleView;
    TextView urlView;
}
