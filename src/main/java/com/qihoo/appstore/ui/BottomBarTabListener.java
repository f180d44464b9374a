/*
 * Forwards each tab selection index to the bottom bar, so the bar updates which tab is selected.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.activities.TabSelectionListener;

class BottomBarTabListener implements TabSelectionListener
{

    final BottomBar bottomBar;

    BottomBarTabListener(BottomBar bottombar)
    {
        bottomBar = bottombar;
    }

    @Override
    public void onTabSelected(int i)
    {
        bottomBar.updateSelection(i);
    }
}
