/*
 * Paged layout that tracks the ImageViewEx with id rd_imageviewex on the current page and stops
 * intercepting touches while that image is zoomed, overflowing or mid-gesture, so pans and pinches
 * reach the image instead of flipping pages.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.channels.ScrollLayout;

public class ScrollLayoutEx extends ScrollLayout {

	private ImageViewEx currentImageView = null;

	public ScrollLayoutEx(Context context) {
		this(context, null);
	}

	public ScrollLayoutEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayoutEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int snapToScreen(int whichScreen) {
		// Only a snap to a different, in-range screen updates the tracked image; if that page has
		// no such view the field becomes null and interception works as in ScrollLayout.
		if (getScrollX() != (getWidth() * whichScreen)) {

			if ((whichScreen >= 0) && (whichScreen < getChildCount())) {
				final View newFocusedView = getChildAt(whichScreen);

				currentImageView = (ImageViewEx)newFocusedView
						.findViewById(ResourceIds.rd_imageviewex);
			}
		}

		return super.snapToScreen(whichScreen);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((currentImageView != null) && currentImageView.isZoomedOrDragging()) {
			// allow child to grab and process touches
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setToScreen(int whichScreen) {
		final View newFocusedView = getChildAt(whichScreen);

		// Unlike snapToScreen there is no range check, so the index must name an existing child.
		currentImageView = (ImageViewEx)newFocusedView
				.findViewById(ResourceIds.rd_imageviewex);

		super.setToScreen(whichScreen);
	}
}
