/*
 * Holds a single constant, DEBUG, fixed at false.
 */
package com.qihoo360.browser.downloads;

public class DownloadConfig {
    public static final boolean DEBUG = false;
}
