package com.qihoo360.browser.view.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the tab strip's row of tabs sideways.
 */
public class HScrollView extends HorizontalScrollView {

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /** Scrolls to x; with a duration the scroll is animated. */
    public void scrollToTab(int x, int y, int duration) {
        if (duration > 0) {
            smoothScrollTo(x, y);
        } else {
            scrollTo(x, y);
        }
    }
}
