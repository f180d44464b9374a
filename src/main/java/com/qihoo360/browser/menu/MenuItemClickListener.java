/*
 * Callback shared by the menu bars and panels, which report the clicked view's id.
 */
package com.qihoo360.browser.menu;

public interface MenuItemClickListener {
    public void onMenuItemClick(int itemId);
}
