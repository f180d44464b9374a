/*
 * Callback for choosing a row's view type by id and binding an item into a given view.
 */
package com.qihoo360.browser.readlater;

import android.view.View;

public interface ReadLaterItemCallback {
    public int getItemViewType(int id);

    public void bindItemView(View view, int viewId, int itemId);
}
