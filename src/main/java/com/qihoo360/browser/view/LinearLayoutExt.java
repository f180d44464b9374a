/*
 * Holds a row of children that are each forced to this layout's own measured size, and animates
 * its horizontal scroll with a Scroller that computeScroll steps frame by frame. Once a scroll
 * comes to rest at scrollTarget, the view saved in removedView is put back at removedIndex. Size
 * changes are passed on to an optional OnBoundsChangeListener.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo360.browser.BrowserActivity;

public class LinearLayoutExt extends LinearLayout {
    private final Scroller scroller;

    private OnBoundsChangeListener sizeChangeListener;

    public LinearLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    private int defaultIndex = 0;

    private final int animDuration = 250;

    private int scrollTarget = -1;

    private View removedView = null;

    private int removedIndex = -1;

    /**
     * A removedIndex of -1 means nothing is saved, so repeat calls do nothing. Otherwise the view
     * now in that slot is removed and the saved view is inserted in its place. Both fields are
     * then reset and the tab switcher preview is cleared. The context must be a BrowserActivity or
     * the cast fails.
     */
    public void restoreRemovedView() {
        if (this.removedIndex != -1) {
            removeViewAt(removedIndex);
            addView(removedView, removedIndex);

            this.removedIndex = -1;
            this.removedView = null;

            ((BrowserActivity)getContext()).navigationContainer.tabSwitcher.clearPreview();
        }
    }


    //do the actual animation here
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            // scrollTo changes nothing when x already matches, so an invalidate is posted instead
            // to keep computeScroll being called until the scroller finishes.
            if (x == this.getScrollX()) {
                postInvalidate();
            } else
                scrollTo(x, this.getScrollY());
        }

        //put the removed view back once the scroll has finished at the target
        if (scroller.isFinished() && getScrollX() == scrollTarget)
            restoreRemovedView();
    }

    private ImageView placeholderView = null;

    private Bitmap bitmapA = null, bitmapB = null;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //force each child view to have the same dimensions as this layout
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        //loop through each child and set dimensions
        int len = getChildCount();
        // Writing the layout params before super.onMeasure makes every child measure at exactly w
        // by h; for example, an 800x600 layout gives each child 800x600.
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = w;
            lp.height = h;
        }

        //call super
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }

    public void setLayoutSizeChangeListener(OnBoundsChangeListener listener) {
        sizeChangeListener = listener;
    }
}
