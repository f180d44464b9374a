/*
 * Base class for tabs shown in a content container. Subclasses attach and detach their own view,
 * reload it, and report whether they can reload or have content. Every tab registers a listener
 * with its activity when it is constructed, so package changes reach onTabMessage. The other
 * methods have empty or no-op defaults for subclasses to override.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.qihoo.appstore.activities.BaseActivity;
import com.qihoo.appstore.core.DebugLog;

public abstract class ContentTab implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
    /**
     * This is set before the constructor body runs, so it already exists when the constructor
     * registers it.
     */
    private TabMessageListener messageListener = new TabMessageListener(this);

    /**
     * The context must be a BaseActivity, or the cast throws. Package change messages for this tab
     * then arrive through onTabMessage.
     */
    ContentTab(Context context)
    {
        ((BaseActivity) context).addPackageListener(messageListener);
    }

    public abstract void attachToContent(ViewGroup parentView);

    public void onTabMessage(String key, int message)
    {
        DebugLog.info("Info", "tab get message");
    }

    public boolean onMenuItem(MenuItem item)
    {
        return false;
    }

    public abstract void reload();

    public abstract void detachFromContent(ViewGroup parentView);

    public abstract boolean canReload();

    public abstract boolean hasContent();

    public AppItemBinder getAppItemBinder()
    {
        return null;
    }

    public void onShow()
    {
    }

    public void onHide()
    {
    }
}
