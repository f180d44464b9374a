/*
 * Row of four page lamps that shows one lamp per page and highlights the current page. All lamps
 * are hidden when there is only one page.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;

public class TabIndicator extends LinearLayout {
    public ImageView lamp1;
    public ImageView lamp2;
    public ImageView lamp3;
    public ImageView lamp4;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tab_indicator, this);
        BrowserActivity activity = (BrowserActivity) context;
        bindLamps(activity);
    }

    public void bindLamps(BrowserActivity activity) {
        lamp1 = (ImageView) findViewById(R.id.tab_lamp1);
        lamp2 = (ImageView) findViewById(R.id.tab_lamp2);
        lamp3 = (ImageView) findViewById(R.id.tab_lamp3);
        lamp4 = (ImageView) findViewById(R.id.tab_lamp4);
    }

    /**
     * With 3 pages and currentCount 1, lamps 0 to 2 show, lamp 1 is selected and lamp 3 is hidden.
     * With 1 page, all four lamps are hidden. With 0 pages, the first loop does nothing and the
     * last loop hides all four.
     */
    public void setLamp(int pageCount, int currentCount, int iconId) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                getChildAt(i).setVisibility(VISIBLE);
                getChildAt(i).setSelected(currentCount == i);
            }
        }
        if (pageCount == 1) {
            getChildAt(0).setVisibility(GONE);
        }
        for (int i = pageCount; i < 4; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

}
