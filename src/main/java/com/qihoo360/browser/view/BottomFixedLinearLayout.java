/*
 * Measures the second child first, capped at the full available height, and then caps the first
 * child at whatever height remains. The second child keeps the size it needs and the first child
 * absorbs any shortage. At least two children are required.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomFixedLinearLayout extends LinearLayout {
    public BottomFixedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View firstView = getChildAt(0);
        final View secondView = getChildAt(1);
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        secondView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.AT_MOST));
        // Example: 800 available and a second child measuring 120 leave at most 680 for the first
        // child.
        int otherViewHeight = totalHeight - secondView.getMeasuredHeight();
        firstView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(otherViewHeight, MeasureSpec.AT_MOST));
    }
}
