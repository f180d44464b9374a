package com.qihoo360.browser.privatebrowser.wap;

/**
 * Spacing of the WAP page layout, in pixels.
 */
public final class LayoutConstants {
    /** Space between two lines of a WAP page. */
    public static final int lineSpacing = 4;

    private LayoutConstants() {
    }
}
