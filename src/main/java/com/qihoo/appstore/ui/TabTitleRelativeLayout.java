/*
 * Hosts the tab views of a TabTitleView and recomputes their widths and left margins whenever it
 * is measured with a nonzero size or resized, reading the tab list straight from its owner.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class TabTitleRelativeLayout extends RelativeLayout
{
	final TabTitleView owner;
	
	public TabTitleRelativeLayout(TabTitleView tabtitleview, Context context)
	{
		super(context);
		owner = tabtitleview;
	}

	// Gives every tab an equal share of the width and places them side by side
	private void layoutTabs(int fullWidth)
	{
		int k;
		if(owner.tabs != null && owner.tabs.size() > 0)
		{
			int padding = 0;
			int size = owner.tabs.size();
			// With padding 0 this is fullWidth / size in integer division. For 480 px and 3 tabs,
			// each tab is 160 wide at left margins 0, 160 and 320. A remainder of up to size-1
			// pixels is left unused on the right.
			int tabWidth = (fullWidth + (size - 1) * padding) / size;
			int margin = tabWidth - padding;
			for(k = size - 1; k > -1; k--)
			{
				((BottomTabItem)owner.tabs.get(k)).getView().getLayoutParams().width = tabWidth;
				((android.widget.RelativeLayout.LayoutParams)((BottomTabItem)owner.tabs.get(k)).getView().getLayoutParams()).leftMargin = k * margin;
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
		// Layout is skipped while either measured dimension is zero.
		if(widthSize > 0 && heightSize > 0)
			layoutTabs(widthSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Applies the widths again for the final width before the superclass handles the change.
		layoutTabs(w);
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
