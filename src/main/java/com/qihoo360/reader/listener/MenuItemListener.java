package com.qihoo360.reader.listener;

/**
 * Single-method callback that reports the id of each clicked menu item.
 */
public interface MenuItemListener {
    void onMenuItemClicked(int id);
}
