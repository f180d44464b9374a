/*
 * A thin progress bar whose fill child is set to a percentage of this view's current width; it
 * hides itself once progress reaches 99.
 */
package com.qihoo360.reader.lightbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

public class LoadWebSiteProgressBar extends FrameLayout {
  private int startedProgress = 20;
  private LinearLayout progressFill;

  public LoadWebSiteProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(Layout.rd_browser_progressbar, this);
    this.progressFill = ((LinearLayout)findViewById(ResourceIds.load_website_bar));
  }

  /**
   * Progress is raised to at least startedProgress (20 by default), so a width of 500 gives a 100
   * px fill for progress 10 and 300 px for 60. Before layout, getWidth() is 0, so the fill is 0.
   */
  public void setProgress(int progress) {
    int width = getWidth();
    ViewGroup.LayoutParams params = this.progressFill.getLayoutParams();
    if (progress <= this.startedProgress)
      progress = this.startedProgress;
    params.width = ((int)(width * (progress / 100.0F)));
    this.progressFill.requestLayout();
    this.progressFill.invalidate();
    // The 99 cutoff matches the chrome client, which also treats 99 and above as loaded.
    if (progress >= 99){
    	setVisibility(View.GONE);
    }
    else{
      setVisibility(View.VISIBLE);
    }
  }

  public void setStartedProgressSize(int size) {
    this.startedProgress = size;
  }
}
