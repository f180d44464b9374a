/*
 * Callback for a click on a sub-view inside an app item row.
 */
package com.qihoo.appstore.ui;

import android.view.View;

import com.qihoo.appstore.appinfo.AppItem;

public interface AppItemBinder
{

    public abstract void onSubItemClick(View view, AppItem appitem);
}
