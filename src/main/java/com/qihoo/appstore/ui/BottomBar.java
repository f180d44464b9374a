/*
 * Builds a bar of five equal-width tabs, keeps one of them highlighted and passes taps on to the
 * hosting MainActivity. The constructor calls addItem once per tab. Each call wraps an inflated
 * item view in a holder of weight 1 and registers this bar as the view's click listener. onClick
 * finds the position of the tapped view, asks the activity to switch to that item's tab id, and
 * then calls updateSelection. updateSelection sets the selected state on exactly one item and
 * stores its index. The tab at position 0 never switches through onClick; only its own touch
 * listener handles it.
 */
package com.qihoo.appstore.ui;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.appstore.core.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作栏
 */
public class BottomBar extends FrameLayout implements View.OnClickListener{

	/**
	 * Starts at 4, the last tab the constructor adds; the items show no highlight until
	 * setSelected or updateSelection runs.
	 */
	private int selectedIndex = 4;
	private boolean firstLayout = false;
	private List items;
	private LayoutInflater inflater;
	MainActivity activity;
	private LinearLayout container;
	private BottomBarTabListener pageListener;

	public BottomBar(MainActivity activity) {
		super(activity);
		this.activity = activity;
		firstLayout = true;
		items = new ArrayList();
		inflater = LayoutInflater.from(this.activity);
		container = new LinearLayout(this.activity);
		container.setOrientation(LinearLayout.HORIZONTAL);

		addItem(0, this.activity.getString(StringIds.bh_back_to_launcher), DrawableIds.button_browser, DrawableIds.button_browser_press);
		addItem(1, this.activity.getString(StringIds.bh_Software), DrawableIds.bottom_soft, DrawableIds.bottom_soft_press);
		addItem(2, this.activity.getString(StringIds.bh_Game), DrawableIds.bottom_game, DrawableIds.bottom_game_press);
		addItem(3, this.activity.getString(StringIds.bh_new_search), DrawableIds.bottom_search, DrawableIds.bottom_search_press);
		addItem(4, this.activity.getString(StringIds.bh_new_manager), DrawableIds.bottom_manager, DrawableIds.bottom_manager_press);
		// A weight sum of 5, with each holder weighted 1.0, gives every tab one fifth of the
		// width; this must run after all addItem calls.
		container.setWeightSum(items.size());
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		pageListener = new BottomBarTabListener(this);
		// Hands the activity a listener bound to this bar, so events the activity raises can reach
		// it.
		this.activity.addListener(pageListener);
	}

	@Override
	public void onClick(View subView){
		for ( int i = 0; i < items.size(); i++ ){
			// Compares by identity with the inflated item view, which is the exact view addItem
			// registered this listener on.
			if ( ((BottomTabItem)items.get(i)).getView() == subView ){
				// A click on position 0 only returns, so it neither switches activity nor changes
				// the highlight.
				if ( i > 0 ){
					activity.switchActivity(((BottomTabItem)items.get(i)).getTabId(), null);
					updateSelection(i);
				}
				
				return;
			}
		}
	}
	
	public BottomTabItem getItem(int index){
		if ( index > -1 && index < items.size() ){
			return (BottomTabItem)items.get(index);
		}
		return null;
	}
	
	public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelected(int index){
    	// An index outside 0..size-1 is ignored and the current selection stays as it is.
    	if ( index >= 0 && index < items.size() ){
    		selectedIndex = index;
        	updateSelection(index);
    	}
    	
    }
    

	/**
	 * 添加子项
	 * @param id
	 * @param title
	 * @param unSelectResource
	 * @param selectedResource
	 */
	public void addItem(int  id,String title,int unSelectResource,int selectedResource){
		LinearLayout holder = new LinearLayout(activity);
		holder.setGravity(Gravity.CENTER);
		// Width 0 with weight 1.0 makes the row split its width by weight alone.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		
		container.addView(holder,lp);
		// The view is inflated with no parent and then added with explicit MATCH_PARENT params, so
		// it fills its holder cell.
		View view = inflater.inflate(LayoutRes.bottombar_item, null);
		holder.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setClickable(true);
		view.setOnClickListener(this);
		BottomTabItem  item = new BottomTabItem(id,title,activity.getResources().getDrawable(unSelectResource),activity.getResources().getDrawable(selectedResource),view);
		// Only the item with id 0 gets BottomTouchListener, which matches onClick skipping
		// position 0.
		if(id == 0){
			item.getView().setOnTouchListener(new BottomTouchListener(this,item));
		}
		// List order is the position that onClick, getItem and updateSelection use, so ids equal
		// positions only while items are added in id order, as the constructor does.
		items.add(item);
	}
	
	final void updateSelection(int subIndex){
		if ( subIndex < 0 || subIndex >= items.size() ){
			return;
		}
		// Every item is set explicitly, so the previous highlight is cleared; for example,
		// subIndex 2 sets item 2 to true and items 0, 1, 3 and 4 to false.
		for (int i = 0, size = items.size(); i < size; i++) {
			 if ( i == subIndex)
				
                 ((BottomTabItem)items.get(i)).setSelectedState(true);
             else
                 ((BottomTabItem)items.get(i)).setSelectedState(false);}

        selectedIndex = subIndex;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	  super.onSizeChanged(w, h, oldw, oldh);
	  DebugLog.debug("**** onSizeChanged ****", "BottomBar onSizeChanged change!!!");
	  
	  // Below FROYO the method returns before firstLayout is cleared.
	  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
	    return;
	  this.firstLayout = false;
	}
}
