package com.qihoo360.reader;

import com.qihoo360.reader.listener.MenuItemListener;

/** The home page's bottom bar: back leaves it, menu shows or hides the menu. */
class MenuBottomBarListener implements MenuItemListener {
    final ReaderMainPageActivity activity;

    MenuBottomBarListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClicked(int id) {
        if (id == ResourceIds.menu_back) {
            activity.finish();
        } else if (id == ResourceIds.menu_menu) {
            activity.menuContainer.toggle();
        }
    }
}
