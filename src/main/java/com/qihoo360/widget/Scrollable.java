package com.qihoo360.widget;

/**
 * An adapter of a paged grid: the grid tells it the size of one cell once the columns are laid out.
 */
public interface Scrollable {
    void setCellSize(int width, int height);
}
