/*
 * Shows page-load progress as an inner bar whose width is a percentage of this frame's width. A
 * minimum share keeps the bar from being drawn narrower than minProgressSize percent.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.padbrowser7.R;

public class LoadWebSiteProgressBar extends FrameLayout {
    private LinearLayout progressBar;
    private int minProgressSize = 20;

    public LoadWebSiteProgressBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.load_website_progress_bar, this);
        bindViews();
    }

    public LoadWebSiteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.load_website_progress_bar, this);
        bindViews();
    }

    private void bindViews() {
        progressBar = (LinearLayout) findViewById(R.id.load_website_bar);
    }

    int progress;

    /**
     * The raw value is kept in the field, but the width uses the clamped local copy: with a width
     * of 500, progress 10 and the default minimum of 20, the bar gets 500*0.20 = 100 px. The width
     * comes from getWidth, so before the first layout it is 0.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        int maxwidth = getWidth();
        progress = progress >minProgressSize? progress: minProgressSize;
        ViewGroup.LayoutParams layoutparams = progressBar.getLayoutParams();
        layoutparams.width = (int) (maxwidth*((float)progress/100));
        progressBar.requestLayout();
        progressBar.invalidate();

    }

    private final Runnable progressUpdater = new ProgressBarRunnable(this);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change posts progressUpdater again 200 ms later.
        postDelayed(progressUpdater, 200);
    }


    /**
     * Sets the minimum percentage for later setProgress calls; a bar already sized keeps its width
     * until the next call.
     */
    public void setStartedProgressSize(int minProgressSize) {
        this.minProgressSize = minProgressSize;
    }
}
