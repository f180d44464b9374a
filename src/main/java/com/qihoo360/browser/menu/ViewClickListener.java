package com.qihoo360.browser.menu;

import android.view.View;

/**
 * Implementations receive the clicked view itself, so they can branch on its id.
 */
public interface ViewClickListener {

    /**
     * the given sub-view has been clicked.
     */
    void onViewClick(View v);
}
