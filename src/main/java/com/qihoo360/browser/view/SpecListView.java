/*
 * ListView whose height is measured to fit all of its rows instead of being limited by the height
 * the parent offers.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SpecListView extends ListView {

    public SpecListView(Context context) {
        super(context);
    }

    
    public SpecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    public SpecListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a practically unbounded AT_MOST height so every row is laid out
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            // Shifting by 2 keeps the size within the 30 bits a MeasureSpec can hold, so the
            // AT_MOST mode bits stay intact.
            super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
