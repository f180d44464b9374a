/*
 * A horizontal row of page indicators. The constructor centers its children both ways, adds 4
 * pixels of padding above and below, and fills the row with a fixed eight image views, each
 * showing the unselected indicator drawable.
 */
package com.qihoo360.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.padbrowser7.R;

class Dots extends LinearLayout {

    private int selectedIndex;

    public Dots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at -1 so that no dot counts as selected when the row is first built.
        selectedIndex = -1;

        /*
         * Make it center the indicators
         */
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, not density-independent units.
        setPadding(0, 4, 0, 4);

        LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
        // one indicator per page
        for (int i = 0; i < 8; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.page_indicator_unselected2);
            addView(dot, paramsChild);
        }
    }
}
