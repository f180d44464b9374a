/*
 * A pre-draw listener that runs once. Just before the anchor view next draws, it passes the
 * anchor's left margin and the stored offset to TabRelativeLayout.alignTabs. Then it unregisters
 * itself.
 */
package com.qihoo360.browser.view.tabs;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class PreDrawAligner implements ViewTreeObserver.OnPreDrawListener {

    final View anchorView;

    final int offset;

    final TabRelativeLayout tabRelativeLayout;

    PreDrawAligner(TabRelativeLayout tabRelativeLayout, View v, int offset) {
        this.tabRelativeLayout = tabRelativeLayout;
        anchorView = v;
        this.offset = offset;
    }

    @Override
    public boolean onPreDraw() {
        // The anchor must use RelativeLayout.LayoutParams, otherwise this cast throws.
        TabRelativeLayout.alignTabs(tabRelativeLayout,
                ((RelativeLayout.LayoutParams) anchorView.getLayoutParams()).leftMargin,
                offset);
        anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }

}
