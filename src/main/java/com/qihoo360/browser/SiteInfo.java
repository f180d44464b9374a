package com.qihoo360.browser;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * SiteInfo represents a site the settings information can be adjusted upon.
 */
class SiteInfo {

    final WebsiteSettingsActivity activity;
    private String title;
    private String  url;
    private         Bitmap favicon;
    private         int permissionBits;

    public SiteInfo(WebsiteSettingsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        title = null;
        favicon = null;
        permissionBits = 0;
    }

    public String getUrl() {
        return url;
    }

    private String stripHttp(String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme())) {
            return url.substring(7);
        }
        return url;
    }

    public String getDisplayName() {
        return (title == null) ? stripHttp(url) : title;
    }

    public String getSubtitle() {
        if (title == null) {
            return null;
        }
        return stripHttp(url);
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    public int countPermissions() {
        int count = 0;
        for (int i = 0; i < 2; i++) {
            if (hasPermission(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps the nth held permission (0-based) to its bit position. With only bit 1 set, index 0
     * returns 1, and an index past the held count returns -1.
     */
    public int findPermissionIndex(int permissionId) {
        int count = -1;
        for (int i = 0; i < 2; i++) {
            if (hasPermission(i)) {
                count++;
            }
            if (count == permissionId) {
                return i;
            }
        }
        return -1;
    }

    public void clearPermission(int permissionId) {
        permissionBits = permissionBits & ~(1 << permissionId);
    }

    public void setPermission(int permissionId) {
        permissionBits = permissionBits | (1 << permissionId);
    }

    public boolean hasPermission(int permissionId) {
        return (permissionBits & (1 << permissionId)) != 0;
    }
}
