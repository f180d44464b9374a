/*
 * Holds four integer edges, left, top, right and bottom, in protected fields that the constructor
 * sets once and subclasses can read.
 */
package com.qihoo360.browser.privatebrowser.tags;

public class Bounds {

    protected int left;
    
    protected int top;
    
    protected int right;
    
    protected int bottom;

    public Bounds(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
}
