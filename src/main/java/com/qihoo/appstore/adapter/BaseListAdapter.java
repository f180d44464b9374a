/*
 * Empty abstract BaseAdapter subclass that the app and hot search adapters extend.
 */
package com.qihoo.appstore.adapter;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
    public BaseListAdapter() {
    }
}
