package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.SaveTrafficPage;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One request of the WAP engine and its result: what WapNetWorker fetches,
 * for which page (callback), with which headers and body, what came back, and the actions that
 * WebFrame then takes (resultCode, actions).
 */
public class WapPageRequest {
    public String url, baseUrl, originalUrl, redirectUrl, referrer, host, method, charset, cookie, userAgent;
    public Hashtable headers;
    public byte[] content, postData;
    public long contentLength;
    public int bufferSize, statusCode, loadCount, loadFlags;
    /** How the page loads: 0 shown, 2 pre-read, 5 the error page (ErrorPageConfig), 7 a pre-read page. */
    public byte docType;
    public int resultCode = -1;
    public boolean isPost, isBatch, isCacheable, isDownload, isLocal, isRedirect, isRtsp;
    public boolean cancelled, forceReload, fromCache, localOnly;
    /** The page the request loads into. */
    public SaveTrafficPage callback;
    public ArrayList actions;

    public void addAction(WapJumpAction action) {
        if (actions == null) {
            actions = new ArrayList();
        }
        actions.add(action);
    }
}
