package com.qihoo360.reader.ui;

/**
 * Switches between the browser and the reader's screens.
 */
public class BrowserSwitcher {

    /** Set when the reader's home grid has to be built again. */
    public static boolean refreshNeeded = false;
}
