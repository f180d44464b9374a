/*
 * A view over a BrowserTab that tolerates a null tab or web frame, used by the URL bar. Most
 * queries first check that the tab and its web frame exist and otherwise return a default: null,
 * false, 0, or true for the blank checks. Note that getTitle returns the frame's current URL,
 * getSubtitle its original URL, and getDisplayName the page title. getViewMode and stopLoading
 * skip the check, so they need a non-null tab.
 */
package com.qihoo360.browser.view.tabs;

import android.text.TextUtils;

import com.qihoo360.browser.BrowserTab;
import com.qihoo360.browser.util.BrowserUtils;

public class TabInfo {

    private BrowserTab tab;

    public TabInfo(BrowserTab tab) {
        this.tab = tab;
    }

    public String getUrl() {
        if (tab == null || tab.getWebFrame() == null) {
            return null;
        } else {
            return tab.getTabUrl();
        }
    }

    public String getTitle() {
        if (tab == null || tab.getWebFrame() == null) {
            return null;
        } else {
            return tab.getWebFrame().getCurrentUrl();
        }
    }

    public String getSubtitle() {
        if (tab == null || tab.getWebFrame() == null) {
            return null;
        } else {
            return tab.getWebFrame().getOriginalUrl();
        }
    }

    /**
     * Gets the name for display.
     */
    public String getDisplayName() {
        if (tab == null || tab.getWebFrame() == null) {
            return null;
        } else {
            return tab.getWebFrame().getTitle();
        }
    }

    public boolean isLoadingProgress() {
        if (tab == null || tab.getWebFrame() == null) {
            return false;
        } else {
            // Loading counts only strictly between 5 and 99. For example, 50 gives true, while 5
            // or 99 gives false.
            return tab.getProgress() > 5
                    && tab.getProgress() < 99;
        }
    }

    public boolean isSecure() {
        if (tab == null || tab.getWebFrame() == null) {
            return false;
        } else {
            return tab.getWebFrame().isSecure();
        }

    }

    public boolean canGoBack() {
        if (tab == null || tab.getWebFrame() == null) {
            return false;
        } else {
            return tab.getWebFrame().canGoBack();
        }
    }

    public boolean canGoForward() {
        if (tab == null || tab.getWebFrame() == null) {
            return false;
        } else {
            return tab.getWebFrame().canGoForward();
        }
    }

    /** One step of the URL bar's progress while the page gives none. */
    public void advanceProgress() {
        // Only the tab is checked here; a missing web frame does not block the step.
        if (tab != null) {
            tab.advanceProgress();
        }
    }

    public int getProgress() {
        if (tab == null || tab.getWebFrame() == null) {
            return 0;
        } else {
            return tab.getProgress();
        }
    }

    public boolean isBlankPage() {
        if (tab == null || tab.getWebFrame() == null) {
            return true;
        } else {
            String url = tab.getWebFrame().getCurrentUrl();
            // When the frame shows a blank URL or one of the two bundled asset pages, the tab's
            // own URL is tested instead. For example, the navigation asset page with an empty tab
            // URL counts as blank.
            if (BrowserUtils.isBlankUrl(url)
                    || url.equals("file:///android_asset/html/freqvisited.htm")
                    || url.equals("file:///android_asset/html/navigation.htm")) {
                url = tab.getTabUrl();
            }
            // Unlike isEmptyPage, a file URL also counts as blank here.
            return TextUtils.isEmpty(url) || url.equals("about:blank")
                    || BrowserUtils.isFileUrl(url);
        }
    }

    public boolean isEmptyPage() {
        if (tab == null || tab.getWebFrame() == null) {
            return true;
        } else {
            String url = tab.getWebFrame().getCurrentUrl();
            // Only blank URLs fall back to the tab URL here. Asset pages and file URLs are not
            // treated as empty.
            if (BrowserUtils.isBlankUrl(url)) {
                url = tab.getTabUrl();
            }
            return TextUtils.isEmpty(url) || url.equals("about:blank");
        }
    }

    public int getViewMode() {
        // Unlike the getters above there is no null check, so the tab must be set.
        return tab.getVerifyLevel();
    }

    public void stopLoading() {
        tab.stopLoading();
    }
}
