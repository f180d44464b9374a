/*
 * Extends ListView to draw one extra header view pinned over the top of the list. The adapter
 * doubles as a ReadLaterItemCallback: it gives updatePinnedHeader the view type of the first
 * visible position and binds the header with an alpha. The header is measured with the list's own
 * specs and placed at the top on each layout pass. updatePinnedHeader then moves and fades it, and
 * it is drawn after the rows so it covers them.
 */
package com.qihoo360.browser.readlater;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ReadLaterItemListView extends ListView {

	 private View headerView;
	 private ReadLaterItemCallback itemCallback;
	 private boolean pinnedVisible;
	 private int    pinnedHeight;
	 private int    pinnedWidth;

	public ReadLaterItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReadLaterItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadLaterItemListView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement ReadLaterItemCallback throws ClassCastException here;
        // updatePinnedHeader needs this callback before a header exists.
        itemCallback = (ReadLaterItemCallback)adapter;
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;

        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (headerView == null) {
            return;
        }
        // Type 0 hides the header, 1 shows it fully opaque at the top, and 2 lets the next item
        // push it up and fade it; any other type leaves visibility as it was.
        int viewType = itemCallback.getItemViewType(firstVisibleItem);
        switch (viewType) {
        case 0:
            pinnedVisible = false;
            break;
        case 1:
            itemCallback.bindItemView(headerView, firstVisibleItem, 255);
            int twoPinnedViewsY = 0;
            if (headerView.getTop() != twoPinnedViewsY) {
                headerView.layout(0, twoPinnedViewsY, pinnedWidth, twoPinnedViewsY + pinnedHeight);
            }
            pinnedVisible = true;
            break;
        case 2:
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            int itemHeight = firstView.getHeight();
            int headerHeight = headerView.getHeight();
            int y;
            int alpha;
            // fade the header out while the next section pushes it up
            if (bottom < headerHeight) {
                // Example: a 40 px header with the first child's bottom at 30 gives y = -10 and
                // alpha = 255*30/40 = 191; a bottom of 0 gives y = -40 and alpha 0.
                y = (bottom - headerHeight);
                alpha = 255 * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = 255;
            }
            itemCallback.bindItemView(headerView, firstVisibleItem, alpha);
            if (headerView.getTop() != y) {
                headerView.layout(0, y, pinnedWidth, y + pinnedHeight);
            }
            pinnedVisible = true;
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedVisible) {
            // Drawn after super.dispatchDraw so the header sits on top of the rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Resets the header to the top before updatePinnedHeader moves it for the current
            // scroll position.
            headerView.layout(0, 0, pinnedWidth, pinnedHeight);
            int firstVisiblePos = getFirstVisiblePosition();
            updatePinnedHeader(firstVisiblePos);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = headerView.getMeasuredWidth();
            pinnedHeight = headerView.getMeasuredHeight();
        }
    }

}
