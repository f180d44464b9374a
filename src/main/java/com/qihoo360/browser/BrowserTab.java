package com.qihoo360.browser;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.qihoo.log.Logger;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.util.BrowserUtils;

import java.util.Vector;

/**
 * One browser tab: its WebFrame, the state of the page being loaded, its parent and child tabs.
 */
public class BrowserTab {
    static final String TAG = "BrowserTab";

    /** The page of a tab as the tab strip and URL bar show it. */
    static class PageState {
        String url;
        String title;
        Bitmap favicon;
        int errorState;

        PageState(String url) {
            this.url = url;
        }
    }

    final BrowserActivity activity;
    WebFrame webFrame;
    final Handler handler;
    final Runnable refreshRunnable = new Runnable() {
        public void run() {
            activity.onProgressChanged(BrowserTab.this, 100);
        }
    };

    PageState currentState;
    boolean inForeground;
    boolean inLoad;
    boolean pageFinished;
    boolean titleReceived;
    boolean highProgressReached;
    boolean errorPending;
    boolean pendingRestore;
    int progress;
    int progressTicks;
    /** 0 plain page, 1 secure page, 2 secure page with insecure content. */
    int securityState;
    int verifyLevel;
    int pageState;
    String loadingUrl;
    String originalUrl;
    String lastTitle;
    String pendingUrl;
    View overlayView;
    View attachedView;

    private final boolean closeOnExit;
    private String appId;
    private boolean saveState = true;
    private BrowserTab parentTab;
    private final Vector childTabs = new Vector();

    BrowserTab(BrowserActivity activity, boolean closeOnExit, String appId, String url) {
        this.activity = activity;
        this.closeOnExit = closeOnExit;
        this.appId = appId;
        handler = activity.uiHandler;
        createWebFrame();
        if (url != null) {
            createCurrentState(url);
        }
    }

    private void createWebFrame() {
        webFrame = new WebFrame(activity);
        activity.registerForContextMenu(webFrame); // a long press in the page opens the activity's menu
        webFrame.setQihooWebViewClient(new TabWebViewClient(this));
        webFrame.setQihooWebChromeClient(new TabWebChromeClient(this));
        webFrame.setDownloadListener(new com.qihoo360.browser.download.CookieDownloadListener(activity));
    }

    /** Replaces the frame with a new one, without the old page history. */
    void recreateWebFrame() {
        if (webFrame != null) {
            webFrame.destroyWebViews();
        }
        createWebFrame();
        currentState = null;
    }

    public WebFrame getWebFrame() {
        return webFrame;
    }

    public String getUrl() {
        return webFrame != null && webFrame.getCurrentUrl() != null ? webFrame.getCurrentUrl() : getTabUrl();
    }

    /** The URL this tab is loading or last showed. */
    public String getTabUrl() {
        if (loadingUrl != null) {
            return loadingUrl;
        }
        return currentState == null ? null : currentState.url;
    }

    public String getTitle() {
        if (currentState != null && currentState.title != null) {
            return currentState.title;
        }
        return webFrame == null ? null : webFrame.getTitle();
    }

    public Bitmap getFavicon() {
        return currentState == null ? null : currentState.favicon;
    }

    public int getProgress() {
        return progress;
    }

    /** Steps the progress while the page reports none; TabWebChromeClient counts the steps. */
    public void advanceProgress() {
        progressTicks++;
        if (progress < 90) {
            progress++;
        }
        activity.onTabUpdated(this);
    }

    public int getVerifyLevel() {
        return verifyLevel;
    }

    void createCurrentState(String url) {
        currentState = new PageState(url);
    }

    void setCurrentState(String url, int progress) {
        if (currentState == null) {
            createCurrentState(url);
        }
        currentState.url = url;
        this.progress = progress;
    }

    public boolean inForeground() {
        return inForeground;
    }

    void putInForeground() {
        inForeground = true;
        if (webFrame != null) {
            webFrame.onResumeView();
        }
    }

    void putInBackground() {
        inForeground = false;
        if (webFrame != null) {
            webFrame.onPauseView(false);
        }
    }

    boolean inPageLoad() {
        return inLoad;
    }

    void clearInPageLoad() {
        inLoad = false;
    }

    boolean closeOnExit() {
        return closeOnExit;
    }

    String getAppId() {
        return appId;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setPageState(int state) {
        pageState = state;
    }

    void setSaveState(boolean save) {
        saveState = save;
    }

    boolean isSaveState() {
        return saveState;
    }

    BrowserTab getParentTab() {
        return parentTab;
    }

    Vector getChildTabs() {
        return childTabs;
    }

    void addChildTab(BrowserTab child) {
        child.parentTab = this;
        childTabs.add(child);
    }

    /** Detaches this tab from its parent; its children lose their parent. */
    void removeFromTree() {
        if (parentTab != null) {
            parentTab.childTabs.remove(this);
            parentTab = null;
        }
        for (int i = 0; i < childTabs.size(); i++) {
            ((BrowserTab) childTabs.get(i)).parentTab = null;
        }
        childTabs.clear();
    }

    /** Takes this tab's frame out of the activity's content view. */
    void removeSubWindow(FrameLayout content) {
        if (webFrame != null) {
            content.removeView(webFrame);
        }
        if (attachedView != null && attachedView.getParent() != null) {
            ((ViewGroup) attachedView.getParent()).removeView(attachedView);
        }
    }

    public void stopLoading() {
        if (webFrame != null) {
            webFrame.stopLoading(false);
        }
        onStopLoading();
    }

    public void onStopLoading() {
        inLoad = false;
        loadingUrl = null;
    }

    /** A new load starts: the lock icon follows the scheme of the loading URL. */
    void onLoadStarted() {
        pageFinished = false;
        securityState = URLUtil.isHttpsUrl(loadingUrl) ? 1 : 0;
    }

    void revertLockIcon() {
        securityState = 0;
    }

    int getLockIconType() {
        return securityState;
    }

    void resetLockIcon(String url) {
        securityState = URLUtil.isHttpsUrl(url) ? 1 : 0;
    }

    /** A window that a page opened: it has a parent tab. */
    boolean isSubWindow() {
        return parentTab != null;
    }

    /** A new page is shown; its safety level is unknown until the URL-safety service answers. */
    void inspectPage(BrowserActivity activity, String url) {
        verifyLevel = 0;
    }

    void updateFavicon(Bitmap icon, String url) {
        if (currentState == null) {
            createCurrentState(url);
        }
        currentState.favicon = icon;
        activity.onTabUpdated(this);
    }

    /** Records the page in the history, unless private browsing is on. */
    void updateHistory(WebFrame frame, String url, String title, boolean reload) {
        if (BrowserSettings.getInstance().isPrivateMode() || !BrowserUtils.isNetworkUrl(url)) {
            return;
        }
        BrowserHistory.updateVisitedHistory(activity.getContentResolver(), url, title, true, !reload);
    }

    void logErrorRate(int errorCode, String description) {
        Logger.warn(TAG, "load error " + errorCode + " " + description + " on " + loadingUrl);
    }

    void onFreqVisitedLoaded(WebFrame frame) {
        if (currentState != null) {
            currentState.errorState = 0;
        }
    }

    void destroy() {
        removeFromTree();
        if (webFrame != null) {
            webFrame.destroyWebViews();
            webFrame = null;
        }
    }
}
