package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

/**
 * The WAP side of one ZoomiWebView (its wapController): runs one WAP network worker at a time,
 * stopping the one before, and shows the pages the worker finishes.
 */
public class WapViewHelper {
    private final ZoomiWebView view;
    private WapNetWorker loader;

    private WapViewHelper(ZoomiWebView view) {
        this.view = view;
    }

    public static synchronized WapViewHelper getInstance(ZoomiWebView view) {
        if (view.wapController == null) {
            view.wapController = new WapViewHelper(view);
        }
        return view.wapController;
    }

    public static synchronized void release(ZoomiWebView view) {
        if (view != null && view.wapController != null) {
            view.wapController.stopPending();
            view.wapController = null;
        }
    }

    /** Starts a worker, after stopping the one running. */
    public void setLoader(WapNetWorker loader) {
        stopPending();
        this.loader = loader;
        loader.start();
    }

    public void stopPending() {
        if (loader != null) {
            loader.stop();
            loader = null;
        }
    }

    /** Before a select control reloads its page. */
    public void prepareReload() {
        stopPending();
    }

    /** A WAP page is ready: the view shows it. */
    public void onPageReady(SaveTrafficPage page) {
        view.setWapContent(page);
    }

    /** WAP pages are shown by the WAP engine. */
    public boolean isGoWapEnabled() {
        return true;
    }

    public boolean isDownloadEnabled() {
        return true;
    }
}
