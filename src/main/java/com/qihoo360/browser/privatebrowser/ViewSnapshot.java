/*
 * Plain holder for a mode, rectangle edges, scale and change flag.
 */
package com.qihoo360.browser.privatebrowser;

class ViewSnapshot {
    int mode;

    int left, top, right, bottom;
    float scale;
    boolean changed;
}
