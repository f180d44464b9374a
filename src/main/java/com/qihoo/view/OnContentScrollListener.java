package com.qihoo.view;

/**
 * This interface defines a mechanism to notify a listener about the scrolling
 * of the layout's content.
 */
public interface OnContentScrollListener {

    /**
     * Method called when the layout is scrolled by a particular offset.
     *
     * @param offset 偏移多少，正值说明是从左往右滑动，负值说明是从右往左滑动
     */
    public void onContentScroll(int offset);
}
