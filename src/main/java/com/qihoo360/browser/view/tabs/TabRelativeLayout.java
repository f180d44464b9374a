package com.qihoo360.browser.view.tabs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.view.TabStrip;

/**
 * The tab strip's row of tabs, inside an HScrollView: each tab sits at its left margin, one tab
 * width after the one before it, and the row scrolls to bring the chosen tab into view.
 */
public class TabRelativeLayout extends RelativeLayout implements Handler.Callback {
    final Handler handler = new Handler(this);
    private PreDrawAligner aligner;

    public TabRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int tabWidth() {
        return (int) getResources().getDimension(R.dimen.tab_width);
    }

    /** Lays the tabs side by side, the first at leftMargin and each next one offset further. */
    static void alignTabs(TabRelativeLayout layout, int leftMargin, int offset) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tab = layout.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = leftMargin + i * offset;
            tab.setLayoutParams(params);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        View first = getChildAt(0);
        getViewTreeObserver().removeOnPreDrawListener(aligner);
        aligner = new PreDrawAligner(this, first, tabWidth());
        getViewTreeObserver().addOnPreDrawListener(aligner);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // A detached anchor can no longer unregister its aligner, which would then align on every draw.
        getViewTreeObserver().removeOnPreDrawListener(aligner);
        if (getChildCount() > 0) {
            alignTabs(this, 0, tabWidth());
        }
    }

    /** The widest the scrolling row's window may be. */
    public void setCurrentTabParentMaxWidth(int maxWidth) {
        View parent = (View) getParent();
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        if (params != null && maxWidth > 0) {
            params.width = Math.min(maxWidth, Math.max(getWidth(), 1));
            parent.setLayoutParams(params);
        }
    }

    /** Scrolls the row so the tab shows. */
    public void scrollToTab(View tab) {
        scrollToTab(tab, false);
    }

    private void scrollToTab(View tab, boolean animate) {
        if (tab == null || !(getParent() instanceof HScrollView)) {
            return;
        }
        HScrollView scroller = (HScrollView) getParent();
        int left = ((RelativeLayout.LayoutParams) tab.getLayoutParams()).leftMargin;
        int x = scroller.getScrollX();
        if (left < x) {
            x = left;
        } else if (left + tab.getWidth() > x + scroller.getWidth()) {
            x = left + tab.getWidth() - scroller.getWidth();
        }
        scroller.scrollToTab(x, 0, animate ? 200 : 0);
    }

    /** Brings the selected tab into view once pending layout is done. */
    public void selectTab(View tab) {
        post(new MessagePoster(this, tab));
    }

    public void focusTab(View tab, TabStrip strip, boolean animate) {
        scrollToTab(tab, animate);
    }

    public void scrollToSelectedTab(View tab, TabStrip strip, boolean animate) {
        scrollToTab(tab, animate);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            scrollToTab((View) msg.obj);
        }
        return true;
    }
}
