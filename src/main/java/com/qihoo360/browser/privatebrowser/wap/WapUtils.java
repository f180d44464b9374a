package com.qihoo360.browser.privatebrowser.wap;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.qihoo.log.Logger;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;
import com.qihoo360.browser.settings.SettingsPrefs;

import org.apache.http.client.methods.HttpRequestBase;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import app.ui.render.Font;

/**
 * Helpers of the WAP engine: logging, closing, URL pieces and encoding, screen size, fonts and
 * text wrapping for the layout.
 */
public final class WapUtils {
    public static final Font SMALL_PLAIN_FONT = Font.createWithSizeLevel(0, 0, Font.SIZE_SMALL);

    private WapUtils() {
    }

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    public static void abortQuietly(HttpRequestBase request) {
        if (request != null) {
            try {
                request.abort();
            } catch (Exception e) {
            }
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The tokens of s between separators, trimmed. */
    public static Vector split(String s, char separator) {
        Vector tokens = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                tokens.addElement(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        return tokens;
    }

    /** An http URL without the default port 80. */
    public static String fixPort(String url) {
        if (url == null || !url.startsWith("http://")) {
            return url;
        }
        int end = 7;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(7, end).endsWith(":80") ? url.substring(0, end - 3) + url.substring(end) : url;
    }

    /** The URL with its fragment set to fragment (none when null). */
    public static String setFragment(String url, String fragment) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        return fragment == null ? base : base + "#" + fragment;
    }

    /** "scheme://host[:port]" of a URL. */
    public static String getSchemeAndHost(String url) {
        int scheme = url.indexOf("://");
        int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return path < 0 ? url : url.substring(0, path);
    }

    /** The URL up to and with the last '/' of its path. */
    public static String getBaseUrl(String url) {
        String u = setFragment(url, null);
        int query = u.indexOf('?');
        if (query >= 0) {
            u = u.substring(0, query);
        }
        int slash = u.lastIndexOf('/');
        return slash > u.indexOf("://") + 2 ? u.substring(0, slash + 1) : u + "/";
    }

    /** The rendering server, which also turns WAP forms with files into pages. */
    public static String getServerRoot() {
        return "http://" + ProxyConfig.getOnlineHost();
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Percent-encodes the characters that may not stand in a URL (spaces, controls, non-ASCII). */
    public static String percentEncode(String url, String charset) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        byte[] bytes;
        try {
            bytes = url.getBytes(charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        for (byte b : bytes) {
            int c = b & 0xFF;
            if (c <= 0x20 || c >= 0x7F || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^'
                    || c == '`' || c == '{' || c == '|' || c == '}') {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }

    /** Turns the entities a WML href may carry into their characters. */
    public static String escapeSpecialChars(String s) {
        return s == null ? null : s.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'");
    }

    /** A length attribute: "50%" of total, or pixels ("120", "120px"); -1 when unreadable. */
    public static int parseLength(String value, int total) {
        String v = value.trim().toLowerCase();
        try {
            if (v.endsWith("%")) {
                return total * Integer.parseInt(v.substring(0, v.length() - 1).trim()) / 100;
            }
            return Integer.parseInt(v.endsWith("px") ? v.substring(0, v.length() - 2).trim() : v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Splits text into lines: the first fits firstWidth, the others width. */
    public static String[] wrapText(String text, Font font, int firstWidth, int width) {
        ArrayList lines = new ArrayList();
        int start = 0;
        int limit = Math.max(1, firstWidth);
        while (start < text.length()) {
            int end = start + 1;
            while (end < text.length() && font.measureText(text.substring(start, end + 1)) <= limit) {
                end++;
            }
            if (end < text.length()) {
                int space = text.lastIndexOf(' ', end);
                if (space > start) {
                    end = space + 1;
                }
            }
            lines.add(text.substring(start, end));
            start = end;
            limit = Math.max(1, width);
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    public static void copyRange(ArrayList dest, ArrayList src, int start, int count) {
        for (int i = start; i < start + count && i < src.size(); i++) {
            dest.add(src.get(i));
        }
    }

    /** A font of a size (0 medium, 3 small, 4 large) and style. */
    public static Font getFont(int size, int style) {
        return Font.createWithSizeLevel(0, style, size == 3 ? Font.SIZE_SMALL : size == 4 ? Font.SIZE_LARGE
                : Font.SIZE_MEDIUM);
    }

    /** The WAP text size: medium; the browser has no setting for it. */
    public static int getTextSizeLevel() {
        return 0;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getContentWidth() {
        return getScreenWidth();
    }

    public static boolean preferJpeg() {
        return true;
    }

    /** Whether the next WAP page is read ahead (the browser's pre-read setting). */
    public static boolean isPreReadEnabled() {
        return SettingsPrefs.isPreRead();
    }
}
