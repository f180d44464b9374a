package com.qihoo360.browser.privatebrowser.tags;

import java.util.ArrayList;

/**
 * Row of tags used for layout.
 */
public final class TagRow {

    public short left;
    
    public short right;
    
    public int top, bottom;

    // tag object in the row
    private ArrayList items = new ArrayList();
    
    /**
     * Left and right are narrowed to short, so values outside -32768..32767 wrap, while top and
     * bottom keep the full int range.
     */
    public TagRow(final int _left, final int _top, final int _right, final int _bottom) {
        left = (short) _left;
        top = _top;
        right = (short) _right;
        bottom = _bottom;
    }

    /**
     * get all Items in the row
     * @return
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * add a new Item to the row
     * @param item 
     */
    public void addItem(TagItem item) {
        items.add(item);
    }
    
}
