/*
 * Holds debug header values that ContentLoader reads after each request.
 */
package com.qihoo360.browser.privatebrowser;

public class DebugInfo {
    public String debugTime;
    public String isCache;
    public static int version = 7;
    public static String debugTag = "ServerDebugInfo";
    public String webkitLog;
}
