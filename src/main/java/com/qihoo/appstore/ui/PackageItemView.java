/*
 * Builds a row view from localapp_row for one AppItem and sends clicks on its status, percent and
 * update-all children to a pluggable AppItemBinder, along with whatever item the row currently
 * holds. Without a listener, clicks are ignored.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.activities.BaseActivity;
import com.qihoo.appstore.appinfo.AppItem;

public class PackageItemView extends LinearLayout implements View.OnClickListener
{
	private BaseActivity activity = null;
	private AppItem appInfo = null;
	private AppItemBinder subItemClickListener = null;
	
	public PackageItemView(Context context, AppItem appItem)
	{
		super(context);
		
		// The context must be a BaseActivity, or the cast throws ClassCastException.
		this.activity = (BaseActivity)context;
		this.appInfo = appItem;
		
		LayoutInflater inflater = LayoutInflater.from(context);		
		// With this view as the inflate root, the layout's children become children of this
		// LinearLayout, so they can be looked up by id right after.
		inflater.inflate(LayoutRes.localapp_row, this);

		((TextView)findViewById(ResourceIds.app_update_status)).setOnClickListener(this);
		((TextView)findViewById(ResourceIds.app_status)).setOnClickListener(this);
		((TextView)findViewById(ResourceIds.app_percent)).setOnClickListener(this);
		((TextView)findViewById(ResourceIds.app_update_status)).setOnClickListener(this);
		((TextView)findViewById(ResourceIds.app_update_all1)).setOnClickListener(this);		
	}
	
	public AppItem getAppInfo()
	{
		return appInfo;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The current item is fetched per click, so an item set later through setAppInfo is the
		// one reported.
		AppItem currentItem = getAppInfo();
		if ( subItemClickListener != null )
			subItemClickListener.onSubItemClick(v, currentItem);
	}
	
	public void setAppInfo( AppItem appInfo) 
	{
		this.appInfo = appInfo;
	}
	
	public void setSubItemClickListener(AppItemBinder listener)
	{
		this.subItemClickListener = listener;
	}
}
