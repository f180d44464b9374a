/*
 * Container for the tab switcher that inflates its layout, sets its background and starts hidden.
 * As an IndicatorLampListener it forwards lamp updates to a TabIndicator and keeps the scroll
 * view's screen count in step with the preview's page count.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qihoo.padbrowser7.R;

public class MultiTabSwitcherLayout extends RelativeLayout implements IndicatorLampListener {
    public MultiTabSwitcherLayout(Context context) {
        this(context, null);
    }

    public MultiTabSwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tab_switcher, this);
        setBackgroundResource(R.drawable.bg_active_tab);
        setVisibility(GONE);
    }

    private int currentTab = 0;

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    private TabsSwitchPreview previewView;
    private SmartHorizontalScrollView scrollView;
    private TabIndicator indicator;

    private PopupCallback listener = null;

    @Override
    public void setIndicatorLamp(int indicatorCount, int currentLamp) {
        // The page count comes from previewView, not from indicatorCount; indicatorCount is passed
        // on as the index of the selected lamp.
        indicator.setLamp(previewView.getPageCount(), indicatorCount, currentLamp);
        scrollView.setCurrentScreenCount(previewView.getPageCount());
    }

    public void setListener(PopupCallback buttonListener) {
        listener = buttonListener;
    }
}
