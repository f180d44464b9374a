/*
 * Dispatches clicks on the bottom menu bar to the browser. Each button id runs a tab-controller
 * action or a view change on the shared MenuAndTitleView, and most then add one to a StatsManager
 * counter. Most buttons hide the menu at once before acting. The left-pane and full-screen buttons
 * instead hide the url bar and menu through setUrlBarAndMenuVisibility. Ids without a case fall
 * through the switch and do nothing.
 */
package com.qihoo360.browser.menu;

import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;

/**
 * bottom menu listener
 * 
 */
class BottomMenuClickListener implements MenuItemClickListener {
    final MenuAndTitleView menuView;

    BottomMenuClickListener(MenuAndTitleView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onMenuItemClick(int id) {
        switch (id) {
            case R.id.bottom_menu_stop_btn:
                menuView.hideImmediately();
                menuView.activity.getTabController().stopLoading(true);
                StatsManager.getInstance().add(StatCodes.stopLoading, 1);
                break;
            case R.id.bottom_menu_back_btn:
                menuView.hideImmediately();
                // Back and forward share goBack: false is passed here for back, and true for
                // forward below.
                menuView.activity.getTabController().goBack(false);
                StatsManager.getInstance().add(StatCodes.shortcutBack, 1);
                break;

            case R.id.bottom_menu_forward_btn:
                menuView.hideImmediately();
                menuView.activity.getTabController().goBack(true);
                StatsManager.getInstance().add(StatCodes.shortcutForward, 1);
                break;

            case R.id.bottom_menu_show_leftpane_button:
                menuView.setUrlBarAndMenuVisibility(View.GONE, true);
                ((BrowserActivity) menuView.getContext()).showLeftPane();
                StatsManager.getInstance().add(StatCodes.showLeftSidebarHistoryFavorite, 1);
                break;
            case R.id.bottom_menu_home_btn:
                menuView.hideImmediately();
                // On a blank page, home flips the navigation container between its two screens
                // (screen 0 goes to 1, any other screen goes to 0). On any other page it loads
                // about:blank.
                if (menuView.activity.getTabController().getCurrentTabInfo().isBlankPage()) {
                    menuView.activity.navigationContainer
                            .setToScreen(menuView.activity.navigationContainer.getCurrentScreen() == 0 ? 1 : 0,
                                    true);
                } else {
                    menuView.activity.getTabController().loadUrl("about:blank");
                }
                StatsManager.getInstance().add(StatCodes.showHomePage, 1);
                break;
            case R.id.bottom_menu_show_menu_button:
                // This is the only button that neither hides the menu nor records a statistic; it
                // only rebuilds the layout.
                menuView.refreshLayout(false);
                break;
            case R.id.bottom_menu_full_screen_btn:
                menuView.setUrlBarAndMenuVisibility(View.GONE, true);
                menuView.activity.getTabController().setFullscreen(true);
                StatsManager.getInstance().add(StatCodes.enterFullscreen, 1);
                break;
        }
    }
}
