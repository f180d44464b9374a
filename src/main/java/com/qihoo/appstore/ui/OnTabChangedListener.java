/*
 * Callback that is given the new page index when the selected tab changes.
 */
package com.qihoo.appstore.ui;

public interface OnTabChangedListener
{
    void onTabChanged(int newPage);
}
