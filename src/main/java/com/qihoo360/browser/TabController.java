package com.qihoo360.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.util.LoadUrlParams;
import com.qihoo360.browser.view.tabs.TabInfo;
import com.qihoo360.browser.view.tabs.TabUpdateListener;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Tab operations for the browser's views (tab strip, URL bar, menus): load a URL in the current
 * tab, open, switch and close tabs, navigate; and tells the registered views when the current
 * tab's page changes.
 */
public class TabController {
    final BrowserActivity activity;
    private final ArrayList listeners = new ArrayList();

    TabController(BrowserActivity activity) {
        this.activity = activity;
    }

    private TabList tabs() {
        return activity.getTabList();
    }

    public void addTabListener(TabUpdateListener listener) {
        listeners.add(listener);
    }

    public TabInfo getCurrentTabInfo() {
        return new TabInfo(tabs().getCurrentTab());
    }

    public String getCurrentUrl() {
        BrowserTab tab = tabs().getCurrentTab();
        return tab == null ? null : tab.getUrl();
    }

    public String getCurrentTitle() {
        BrowserTab tab = tabs().getCurrentTab();
        return tab == null ? null : tab.getTitle();
    }

    public WebFrame getCurrentWebFrame() {
        return tabs().getCurrentFrame();
    }

    /** The tab at the index, or the one that the tab strip names by its hash code. */
    public BrowserTab getTab(int index) {
        ArrayList list = tabs().getTabs();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).hashCode() == index) {
                return (BrowserTab) list.get(i);
            }
        }
        return tabs().getTab(index);
    }

    public WebFrame getWebFrame(int index) {
        BrowserTab tab = getTab(index);
        return tab == null ? null : tab.getWebFrame();
    }

    /** Loads the URL in the current tab, or in a new one when there is none. */
    public BrowserTab loadUrl(String url) {
        BrowserTab tab = tabs().getCurrentTab();
        if (tab == null || tab.getWebFrame() == null) {
            return openUrlInNewTab(url, true);
        }
        tab.getWebFrame().loadUrlAndReset(url);
        return tab;
    }

    public BrowserTab openTab(LoadUrlParams params, boolean closeOnExit, String appId, boolean foreground, BrowserTab parent) {
        return activity.openTab(params, closeOnExit, appId, foreground, parent);
    }

    /** A new blank tab, e.g. for a window that a page opens. */
    public BrowserTab openTab(LoadUrlParams params, boolean foreground) {
        return openTab(params == null ? new LoadUrlParams("about:blank") : params, false, null, foreground, null);
    }

    public BrowserTab openUrlInNewTab(String url, boolean foreground) {
        return openTab(new LoadUrlParams(url), false, null, foreground, null);
    }

    public BrowserTab openChildTab(String url, boolean foreground, BrowserTab parent) {
        return openTab(new LoadUrlParams(url), false, null, foreground, parent);
    }

    public void switchToTab(BrowserTab tab) {
        int index = tabs().getTabIndex(tab);
        if (index >= 0) {
            activity.switchTab(index);
        }
    }

    /** Moves the tab to the front, as the tab strip does when it is dragged. */
    public void moveTab(BrowserTab tab) {
        switchToTab(tab);
    }

    /** Closes the tab and its child tabs; a closed current tab hands over to its neighbour. */
    public void closeTab(BrowserTab tab) {
        TabList list = tabs();
        if (tab == null || list.getTabIndex(tab) < 0) {
            return;
        }
        Vector children = tab.getChildTabs();
        while (!children.isEmpty()) {
            closeTab((BrowserTab) children.lastElement());
        }
        if (tab == list.getCurrentTab()) {
            BrowserTab next = activity.getNeighborTab(tab);
            if (next != null) {
                switchToTab(next);
            }
        }
        activity.tabStripPair.closeTab(tab.hashCode());
        list.removeTab(tab);
    }

    public void goBack(boolean animate) {
        WebFrame frame = getCurrentWebFrame();
        if (frame != null && frame.canGoBack()) {
            frame.goBack();
        }
    }

    public void goBackOrForward(boolean forward) {
        WebFrame frame = getCurrentWebFrame();
        if (frame == null) {
            return;
        }
        if (forward) {
            if (frame.canGoForward()) {
                frame.goForward();
            }
        } else {
            goBack(false);
        }
    }

    public void reload() {
        WebFrame frame = getCurrentWebFrame();
        if (frame != null) {
            frame.reload();
        }
    }

    public void stopLoading(boolean recover) {
        BrowserTab tab = tabs().getCurrentTab();
        if (tab != null && tab.getWebFrame() != null) {
            tab.getWebFrame().stopLoading(recover);
            tab.onStopLoading();
        }
    }

    public void setFullscreen(boolean fullscreen) {
        activity.setFullscreen(fullscreen, true);
    }

    /** From the error page: the network settings. */
    public void openSettings() {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** Tells the views the current state of the tab, if it is the one shown. */
    public void updateTabView(BrowserTab tab) {
        if (tab == null || !tab.inForeground()) {
            return;
        }
        TabInfo info = new TabInfo(tab);
        for (int i = 0; i < listeners.size(); i++) {
            ((TabUpdateListener) listeners.get(i)).updateFromTab(info);
        }
    }

    public void onTabSwitched(BrowserTab newTab, BrowserTab oldTab) {
        if (newTab != null) {
            activity.tabStripPair.setSelectedTab(newTab.hashCode());
            // the saved session keeps the tab chosen last, not the one whose page ended last
            activity.saveTabSession();
        }
        updateTabView(newTab);
    }

    public void onPageStarted(BrowserTab tab, String url, Bitmap favicon) {
        updateTabView(tab);
    }

    public void onPageFinished(BrowserTab tab, String url) {
        activity.tabStripPair.setTabTitle(tab.hashCode(), tab.getTitle());
        updateTabView(tab);
    }

    public void onProgressChanged(BrowserTab tab, int progress) {
        updateTabView(tab);
    }

    public void onReceivedIcon(BrowserTab tab, Bitmap icon) {
        updateTabView(tab);
    }

    public void onReceivedTitle(BrowserTab tab, String title) {
        activity.tabStripPair.setTabTitle(tab.hashCode(), title);
        updateTabView(tab);
    }
}
