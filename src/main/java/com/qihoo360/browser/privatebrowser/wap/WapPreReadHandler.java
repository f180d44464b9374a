/*
 * Finds the best "next page" link on a page and pre-reads its target so it can be shown without
 * waiting. recordNavigation ranks each link tag it is given and keeps the winner in pendingTag and
 * nextLevel. startPrefetch loads that link's URL into a fresh SaveTrafficPage kept in cacheHolder
 * and sets busy; while busy, rankings are written into that cached page's WapRequest (data and
 * status) instead of the fields. tryUseCachedPage shows the current page's cachedPage through
 * applyCachedPage when the requested URL matches the stored link, and applyCachedPage clears busy.
 * The busy flag is read and written under this object's lock.
 */
package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.WapViewCore;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;

/**
 * 离线下一页处理逻辑(目前支持下页，下章，下一页，下一章)
 * 
 */
public class WapPreReadHandler {
    /** 待处理的标签 */
    public CharArrayTag pendingTag = null;
    /** 此标签的标记 */
    public int nextLevel = 1;
    private ZoomiWebView webView;
    private WapViewCore browser;
    /**
     * Holds the page being prefetched; startPrefetch fills it and tryUseCachedPage empties it
     * after use.
     */
    private PageCacheHolder cacheHolder;
    /**
     * True from startPrefetch loading a link until applyCachedPage runs; it decides where
     * recordNavigation stores its result.
     */
    private boolean busy = false;

    public WapPreReadHandler(WapViewCore browser) {
        this.browser = browser;
        webView = browser.getWebView();
        cacheHolder = new PageCacheHolder();
    }

    public SaveTrafficPage getPageCache() {
        return cacheHolder.getPage();
    }
    
    /**
     * pageCache must be non-null whenever view is; nothing happens for a null view. The browser is
     * released and busy cleared before the view is reset, scrolled to the top and sized from the
     * cached document.
     */
    public void applyCachedPage(ZoomiWebView view, SaveTrafficPage pageCache) {
        if (view != null) {
            // 设置离线内容
            WapUtils.log("WapPreReadHandler",
                    "setPageDataToBrowser(): pageCache=" + pageCache);
            browser.release();
            setBusy(false);
            view.setPageType((byte) 1);
            view.setWapContentWidth(WapUtils.getContentWidth());
            view.resetLayout();
            view.scrollTo(0, 0);
            view.docWidth = pageCache.getDocWidth();
            view.docHeight = pageCache.getDocHeight();
            WapNetWorker pc = browser.getLoader();
            if (pc != null) {
                WapPageRequest pageReq = pc.getRequest();
                if (pageReq != null) {
                    pageReq.docType = 7;
                }
            }
            // The page is read back from the browser after being set, so the later steps use the
            // page the browser now holds.
            browser.setCurrentPage(pageCache);
            SaveTrafficPage pt = browser.getCurrentPage();
            view.showPage(pt, true);
            WapRequest wr = pt.getRequest();
            browser.onNavigate(pt.getTitle(), 0);
            if (wr != null) {
                browser.setWapRequest(wr);
            }
            browser.flushBrowser(WapUtils.nullToEmpty(pt
                    .getUrl()));
            browser.updatePage(pt);
            browser.onPageChanged(true, pt.getTitle(),
                    7);
        }
    }

    /**
     * Ranks next-link candidates by trimmed text. "下页" or "下一页" sets level 3. "下章" or "下一章" sets
     * level 2, only while the level is below 3. Any other three-character text starting with "下一"
     * (for example "下一节") sets level 1, only while the level is below 2. A later link of equal
     * rank replaces an earlier one. Nothing happens unless pre-reading is enabled.
     */
    public void recordNavigation(CharArrayTag currentTag) {
        CharArrayTag tag = pendingTag;
        int level = nextLevel;
        WapRequest req = null;
        if (getPageCache() != null) {
            req = getPageCache().getRequest();
        }
        if (WapUtils.isPreReadEnabled()) {
            // While prefetching, ranking continues from the tag and level already stored in the
            // cached page's request. For example, a stored level 3 keeps a later "下一章" from
            // replacing it.
            if (isBusy() && req != null) {
                tag = (CharArrayTag) req.data;
                level = req.status;
            }
            // currentTag.chars must be non-null. Surrounding whitespace is ignored.
            String txt = new String(currentTag.chars).trim();
            if (txt.equals("下页") || txt.equals("下一页")) {
                level = 3;
                tag = currentTag;
            } else if (txt.equals("下章") || txt.equals("下一章")) {
                if (level < 3) {
                    level = 2;
                    tag = currentTag;
                }
            } else if (txt.length() == 3 && txt.startsWith("下一")) {
                if (level < 2) {
                    level = 1;
                    tag = currentTag;
                }
            }
            if (isBusy()) {
                if (req != null) {
                    req.data = tag;
                    req.status = level;
                }
            } else {
                pendingTag = tag;
                nextLevel = level;
            }
        }
    }

    public void setPageCache(SaveTrafficPage cache) {
        cacheHolder.setPage(cache);
    }

    /**
     * Does nothing when no tag is pending.
     */
    public void setPendingFlag(boolean flag) {
        if (pendingTag != null)
            pendingTag.handled = flag;
    }

    /**
     * Expects the web view to have a current page. The link compared is the tag in that page's
     * request data; on a match, the page's cachedPage is shown and the holder emptied.
     */
    public boolean tryUseCachedPage(String url) {
        SaveTrafficPage pt = webView.getCurrentPage();
        WapRequest req = pt.getRequest();
        CharArrayTag tag = req != null ? (CharArrayTag) req.data : null;
        if (browser != null) {
            String nextUrl = webView.getTagUrl(tag);
            if (hasCachedPage() && nextUrl != null && nextUrl.equals(url)) {
                applyCachedPage(webView, pt.cachedPage);
                setPageCache(null);
                return true;
            }
        }
        return false;
    }

    public PageCacheHolder getCacheHolder() {
        return cacheHolder;
    }

    public void setBusy(boolean isBusy) {
        synchronized (this) {
            this.busy = isBusy;
        }
    }

    public boolean hasPendingFlag() {
        // Without a pending tag the answer is false.
        return pendingTag != null ? pendingTag.handled : false;
    }

    public boolean isBusy() {
        synchronized (this) {
            return busy;
        }
    }

    /**
     * If the pending link has no URL, nothing is loaded and busy is unchanged. Otherwise busy is
     * set before loading, and the new page gets an empty WapRequest that recordNavigation writes
     * into while busy.
     */
    public void startPrefetch() {
        browser.release();
        String nextUrl = webView.getTagUrl(pendingTag);
        WapUtils.log("WapPreReadHandler", "doWork(): url=" + nextUrl);
        if (nextUrl != null) {
            setBusy(true);
            webView.setPageType((byte) 1);
            SaveTrafficPage page = new SaveTrafficPage();
            page.setUrl(nextUrl);
            page.setRequest(new WapRequest());
            page.setContentWidth(WapUtils.getContentWidth());
            page.setScreenWidth(WapUtils.getScreenWidth());
            page.setScale(webView.getScale());
            page.setContentType(1025);
            setPageCache(page);
            browser.handled = false;
            browser.setCurrentPage(page);
            browser.loadPage(nextUrl, null, (byte) 2,
                    1025);
        }
    }

    public boolean hasCachedPage() {
        SaveTrafficPage pt = webView.getCurrentPage();
        return pt != null && pt.cachedPage != null;
    }

    public boolean hasPendingUnread() {
        // Without a pending tag the answer is false.
        return pendingTag != null && !pendingTag.handled;
    }
}
