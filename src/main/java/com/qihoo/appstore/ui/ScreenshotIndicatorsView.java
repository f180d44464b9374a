/*
 * Row of dot indicators: setIndicatorCount adds that many image views showing m3, and
 * setHightlightIndicator switches one of them to m2 and the rest back to m3.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.appstore.DrawableIds;

public class ScreenshotIndicatorsView extends LinearLayout {
	
	private int indicatorCount;
	
	public ScreenshotIndicatorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * An index outside 0 to count-1 leaves every indicator unhighlighted.
	 */
	public void setHightlightIndicator(int index) {
		for(int i = 0; i < indicatorCount; i++) {
			ImageView view = (ImageView) this.getChildAt(i);
			if(i == index) view.setImageResource(DrawableIds.m2);
			else view.setImageResource(DrawableIds.m3);
		}
	}
	
	public void setIndicatorCount(int count) {
		indicatorCount = count;
		Context context = this.getContext();
		
		// New children are appended after any already present, and highlighting walks only the
		// first indicatorCount children.
		for(int i = 0; i < indicatorCount; i++) {
			ImageView view = new ImageView(context);
			view.setImageResource(DrawableIds.m3);
			this.addView(view);
		}
	}

}
