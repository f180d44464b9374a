package com.qihoo360.reader;

import android.net.Uri;

/**
 * Addresses of the feed server, whose base is the setting reader_server_addr.
 */
public class UrlUtils {

    public static String base() {
        return AppPrefs.getPreferences().getString("reader_server_addr", "http://s.server.example");
    }

    public static String buildChannelUrl(String version) {
        return base() + "/channels?v=" + Uri.encode(version);
    }

    public static String buildCategoryUrl(String version) {
        return base() + "/catalog?v=" + Uri.encode(version);
    }

    private static String buildPageUrl(String path, String channel, long startId, int size, long endId) {
        return base() + path + "?c=" + Uri.encode(channel) + "&start=" + startId + "&size=" + size + "&end=" + endId;
    }

    /** Entries from startId upwards (the newest ones when startId is 0) and above endId. */
    public static String buildSinceUrl(String channel, long startId, int size, long endId) {
        return buildPageUrl("/since", channel, startId, size, endId);
    }

    /** Entries from startId downwards (from the newest when startId is 0) and above endId. */
    public static String buildBeforeUrl(String channel, long startId, int size, long endId) {
        return buildPageUrl("/before", channel, startId, size, endId);
    }

    /** The one page address of type 2 channels, either way. */
    public static String buildAlternateUrl(String channel, long startId, int size, long endId) {
        return buildPageUrl("/alternate", channel, startId, size, endId);
    }

    public static String buildPushUrl(String lastChannel, long lastContentId) {
        return base() + "/push?c=" + Uri.encode(lastChannel) + "&id=" + lastContentId;
    }
}
