/*
 * Each tab is a clickable LinearLayout that wraps an inflated tabbar_item_new view, held in a
 * BottomTabItem and kept in insertion order, so a tab's index in tabs is its position. Tabs are
 * added first, and attachTabs then puts the container into this view. A click or setSelected
 * notifies listeners with the index before the selected states change, so getSelectedIndex still
 * returns the old index during the callback.
 */
package com.qihoo.appstore.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs held in a TabTitleRelativeLayout, which sizes and places them. OnTabChangedListener
 * instances are told of each selection.
 */
public class TabTitleView extends LinearLayout implements View.OnClickListener {

	/**
	 * Stays 0 until a tab is selected, even when there are no tabs.
	 */
	private int selectedIndex;
	
	private Activity activity;
	
	/**
	 * Package-private so TabTitleRelativeLayout can read it during layout.
	 */
	List tabs;
	
	private List tabSelectListeners;
	
    private LayoutInflater inflater;
	
	private RelativeLayout tabContainer;
	
	public TabTitleView(Activity activity, int tabCount)
	{
		super(activity);
		
		this.activity = activity;
		
		tabs = new ArrayList();
		
		tabSelectListeners = new ArrayList();
		
		inflater = LayoutInflater.from(activity);
		
		// The container is created here but is attached to this view only by attachTabs.
		this.tabContainer = new TabTitleRelativeLayout(this, this.activity);
		
		// Fully transparent background.
		setBackgroundColor(0x00000000);
	}
	
	private void selectTab(int index)
	{
		int n = tabs.size();
		
		// An out-of-range index is ignored, leaving the states and selectedIndex unchanged.
		if ( index < 0 || index >= n ) return;
		for (int i = 0; i < n; ++i) {
			// Raising the chosen tab moves it to the top of the RelativeLayout's drawing order.
			if ( i == index ) {
				((BottomTabItem)tabs.get(i)).setSelectedState(true);
				((BottomTabItem)tabs.get(i)).getView().bringToFront();
			} else {
				((BottomTabItem)tabs.get(i)).setSelectedState(false);
			}
		}
		
		selectedIndex = index;
	}
	
	private void notifyTabSelected(int index)
	{
		int n = tabSelectListeners.size();
		
		// Listeners are called in the order they were added, and one added twice is called twice.
		for (int i = 0; i < n;i ++)
		{
			((OnTabChangedListener)tabSelectListeners.get(i)).onTabChanged(index);
		}
	}
	
	public  void attachTabs()
	{
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// Bringing each tab to the front from last to first leaves tab 0 on top, then tab 1, and
		// so on. Only tabs added before this call are ordered this way.
		if ( tabs != null && tabs.size() > 0 )
			for ( int i = tabs.size() - 1; i > -1; i -- )
			{
				((BottomTabItem)tabs.get(i)).getView().bringToFront();
			}
		
		this.addView(tabContainer, containerLayoutParams);	
	}
	
	public void addTabFromResource(int id, int textId, int iconId,
			int selectedIconId) {
		// Both icons are passed as 0, so iconId and selectedIconId have no effect here.
		addTab(id, activity.getString(textId), 0, 0);
	}
	
	public void addTab(int id, String text, int iconId, int selectedIconId) {
		LinearLayout l = new LinearLayout(activity);
		l.setGravity(Gravity.CENTER);
		
		// The container is a RelativeLayout, so these params are converted to RelativeLayout
		// params and the weight has no effect. Width and left margin are set in TabTitleRelativeLayout.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		this.tabContainer.addView(l, p);
		
		// The inflated item fills its wrapper layout.
		l.addView(inflater.inflate(LayoutRes.tabbar_item_new, null), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		l.setClickable(true);
		l.setOnClickListener(this);
		l.setBackgroundResource(DrawableIds.tab_bg_new);
		
		// An id of 0 means no icon, giving a null drawable.
		Drawable d = iconId == 0 ? null : activity.getResources().getDrawable(iconId);
		Drawable selectedd = selectedIconId == 0 ? null : activity.getResources().getDrawable(selectedIconId);
		
		BottomTabItem tabItem = new BottomTabItem(id, text, d,
				selectedd, l);
		
		// setTabTitle, setNumUpIcon and setSelected take the position in this list, not the id
		// argument stored in the item.
		tabs.add(tabItem);
	}
	
	public void addTabListener(OnTabChangedListener listener) {
		tabSelectListeners.add(listener);
	}
	
	public int getSelectedIndex() 
	{
		return selectedIndex;
	}

	@Override
	public void onClick(View v) {
		int n = tabs.size();
		// Restores the base stacking with the first tab on top; selectTab then raises the clicked
		// tab.
		for ( int i = n - 1; i > -1; i -- )
		{
			((BottomTabItem)tabs.get(i)).getView().bringToFront();
		}
		for (int i = 0; i < n; ++i) 
		{
			// Compares identity against each tab's wrapper layout, the view this listener is
			// registered on. A view that matches no tab does nothing.
			if (((BottomTabItem)tabs.get(i)).getView() == v) 
			{
				notifyTabSelected(i);
				selectTab(i);
				break;
			}
		}
	}

	public void setNumUpIcon(int index, int count) {
		if ((index < 0) || (index >= tabs.size()))
	        return;
	      BottomTabItem tabItem = (BottomTabItem)tabs.get(index);
	      if (tabItem != null)
	        tabItem.setBadgeCount(count);
	}
	
	public void setSelected(int index) 
	{
		if ((index < 0) || (index >= tabs.size()))
	        return;
		// Listeners are notified even if this index is already selected.
		notifyTabSelected(index);
		selectTab(index);
	}
	
	public void setTabTitle(int id, int textId) {
		setTabTitle(id, activity.getString(textId));
	}
	
	public void setTabTitle(int id, String title) {
		// id is a position in tabs here; an out-of-range value is ignored.
		if ((id < 0) || (id >= tabs.size()))
	        return;
	      ((BottomTabItem)tabs.get(id)).setTitle(title);
	}
	
}
