/*
 * Builds bounds whose four edges all take one size value, and adds a width plus fixed minimum and
 * maximum sizes.
 */
package com.qihoo360.browser.privatebrowser.tags;

public class SizedBounds extends Bounds {
    
    protected int width;
    private final int minSize;
    private final int maxSize;

    public SizedBounds(final int _width, final int _size, final int _minSize, final int _maxSize) {
        super(_size, _size, _size, _size);
        width = _width;
        minSize = _minSize;
        maxSize = _maxSize;
    }

}
