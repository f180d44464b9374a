package com.qihoo360.browser.webview;

/**
 * What lies under a long press in a web view: a type of android.webkit.WebView.HitTestResult and
 * its extra (link, image URL, phone number...).
 */
public class HitTestInfo {
    private final int type;
    private final String extra;

    public HitTestInfo(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
