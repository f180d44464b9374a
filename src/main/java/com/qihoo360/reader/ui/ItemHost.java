package com.qihoo360.reader.ui;

import android.content.Context;

import java.util.List;

/**
 * Holds the items of a list dialog, and the lock that keeps clicks out while a screen changes.
 */
public class ItemHost {
    /** Set while a screen change is under way. */
    public static boolean clickLocked = false;

    final Context context;
    final List items;

    public ItemHost(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public static boolean isClickLocked() {
        return clickLocked;
    }
}
