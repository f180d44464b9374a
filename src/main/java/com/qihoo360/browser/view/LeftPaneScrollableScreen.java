/*
 * Lays its children side by side and shows one at a time by scrolling, starting on child 1, so at
 * least two children are needed. snapToScreen starts a Scroller animation toward a clamped target,
 * and computeScroll applies each step. Once the scroller stops, computeScroll commits the target
 * and resets targetScreen to -1. Focus and child-rectangle requests go to the current or target
 * child.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

public class LeftPaneScrollableScreen extends ViewGroup {
    private Scroller scroller;

	/**
	 * CurrentScreen tells us which screen we are on.
	 */
	private int currentScreen = 1;

    private int defaultScreen = 1;

    /**
     * -1 means no snap is pending.
     */
    private int targetScreen = -1;

	public LeftPaneScrollableScreen(Context context, AttributeSet view) {
		this(context, view, 0);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
    }

	public LeftPaneScrollableScreen(Context context, AttributeSet view, int defStyle) {
		super(context, view, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;

    }

	/**
	 * Clamps the request to the child range: 5 with three children becomes 2. Duration is two ms
	 * per pixel, so moving from screen 0 to screen 1 on a 600-wide view takes 1200 ms.
	 */
	public void snapToScreen(int whichScreen) {
		targetScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        View focusedChild = getFocusedChild();
        if (focusedChild != null && targetScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
        	focusedChild.clearFocus();
        }
        if (getScrollX() != (targetScreen * getWidth())) {
            final int delta = targetScreen * getWidth() - getScrollX();

            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            currentScreen = targetScreen;
            invalidate();
        }
    }

	@Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {

        // Only the current child, plus its neighbour in the left or right direction, offers
        // focusables, so focus search skips off-screen children.
        getChildAt(currentScreen).addFocusables(views, direction);
        if (direction == View.FOCUS_LEFT) {
            if (currentScreen > 0) {
                getChildAt(currentScreen - 1).addFocusables(views, direction);
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (currentScreen < getChildCount() - 1) {
                getChildAt(currentScreen + 1).addFocusables(views, direction);
            }
        }
    }

	@Override
	public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetScreen != -1) {
            currentScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
            targetScreen = -1;
        }
	}

	/**
	 * Positions come from measured widths, and GONE children are skipped so the rest close up.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The children are given the same width and height as the workspace
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children get exactly this view's specs, so each screen equals the view's width; any
		// other width mode throws.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-anchors the scroll to the current screen on every measure.
		scrollTo(currentScreen * width, 0);
	}

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus goes to the snap target while a snap is pending, otherwise to the current child.
        int focusableFrom = targetScreen != -1 ? targetScreen : currentScreen;
    	this.getChildAt(focusableFrom).requestFocus(direction, previouslyFocusedRect);
    	return false;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        final int screen = indexOfChild(child);
        // A request from a child on another screen, or one made during an animation, snaps to that
        // child and returns true.
        if (screen != currentScreen || !scroller.isFinished()) {
        	snapToScreen(screen);
        	return true;
        }
        return false;
    }
}
