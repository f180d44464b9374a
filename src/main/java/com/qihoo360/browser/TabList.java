/*
 * Holds the browser's tabs in an ordered list and tracks the current one by index, with -1 meaning
 * none. createNewTab appends tabs, setCurrentTab makes one current, and removeTab drops one while
 * keeping the index on the same current tab. saveState and restoreState write and read the tabs as
 * numbered bundles "tab0", "tab1" and so on, together with their count and the current position.
 */
package com.qihoo360.browser;

import android.os.Bundle;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.util.LoadUrlParams;

import java.io.File;
import java.util.ArrayList;

/**
 * The open tabs (at most MAX_TABS) and which of them is current.
 */
public class TabList {
    /**
     * createNewTab and restoreState stop adding tabs once the list holds this many.
     */
    static final int MAX_TABS = 12;

    final BrowserActivity activity;
    private final ArrayList tabs = new ArrayList();
    /**
     * Stays -1 until a tab is made current; getTab turns this or any other out-of-range value into
     * null.
     */
    private int currentIndex = -1;

    TabList(BrowserActivity activity) {
        this.activity = activity;
    }

    public boolean canCreateNewTab() {
        return tabs.size() < MAX_TABS;
    }

    /**
     * Returns null when the list is full; a created tab is appended but not made current.
     */
    BrowserTab createNewTab(boolean closeOnExit, String appId, String url) {
        if (!canCreateNewTab()) {
            return null;
        }
        BrowserTab tab = new BrowserTab(activity, closeOnExit, appId, url);
        tabs.add(tab);
        return tab;
    }

    BrowserTab createBlankTab() {
        return createNewTab(false, null, null);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * The live list is returned, so a caller that changes it changes this list.
     */
    public ArrayList getTabs() {
        return tabs;
    }

    public BrowserTab getTab(int index) {
        return index < 0 || index >= tabs.size() ? null : (BrowserTab) tabs.get(index);
    }

    public int getTabIndex(BrowserTab tab) {
        return tabs.indexOf(tab);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public BrowserTab getCurrentTab() {
        return getTab(currentIndex);
    }

    public WebFrame getCurrentFrame() {
        BrowserTab tab = getCurrentTab();
        return tab == null ? null : tab.getWebFrame();
    }

    /** Makes the tab current: the old one goes to the background, the new one to the foreground. */
    boolean setCurrentTab(BrowserTab tab) {
        // The previous tab is sent to the background before the index moves, and not at all when
        // it is the same tab.
        BrowserTab current = getCurrentTab();
        if (current != null && current != tab) {
            current.putInBackground();
        }
        setCurrentTabSilently(tab);
        if (tab == null) {
            return false;
        }
        tab.putInForeground();
        return true;
    }

    /** Makes the tab the one shown, without resuming its frame. */
    void setCurrentTabSilently(BrowserTab tab) {
        // indexOf gives -1 for null or for a tab not in the list, which leaves no current tab.
        currentIndex = tabs.indexOf(tab);
        if (tab != null) {
            tab.inForeground = true;
        }
    }

    /** Removes and destroys the tab; the current tab stays the same one where it can. */
    void removeTab(BrowserTab tab) {
        // The current tab is taken before removal so its new position can be found: with A, B, C
        // and C current at 2, removing A makes the index 1, and removing C itself makes it -1.
        BrowserTab current = getCurrentTab();
        if (!tabs.remove(tab)) {
            return;
        }
        currentIndex = tabs.indexOf(current);
        tab.destroy();
    }

    public BrowserTab getTabFromAppId(String appId) {
        if (appId == null) {
            return null;
        }
        for (int i = 0; i < tabs.size(); i++) {
            BrowserTab tab = (BrowserTab) tabs.get(i);
            if (appId.equals(tab.getAppId())) {
                return tab;
            }
        }
        return null;
    }

    public BrowserTab findTabWithUrl(String url) {
        if (url == null) {
            return null;
        }
        for (int i = 0; i < tabs.size(); i++) {
            BrowserTab tab = (BrowserTab) tabs.get(i);
            if (url.equals(tab.getUrl())) {
                return tab;
            }
        }
        return null;
    }

    public BrowserTab getTabForFrame(WebFrame frame) {
        for (int i = 0; i < tabs.size(); i++) {
            BrowserTab tab = (BrowserTab) tabs.get(i);
            if (tab.getWebFrame() == frame) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The tab of an application id is reused for its next URL: it gets a new frame, without the
     * old history, and true is returned, so the URL is loaded; false when it already shows it.
     */
    boolean recreateWebView(BrowserTab tab, LoadUrlParams params) {
        String url = tab.getUrl();
        // A tab with no URL yet always gets a new frame, since only an equal URL returns false.
        if (url != null && url.equals(params.url)) {
            return false;
        }
        tab.recreateWebFrame();
        return true;
    }

    File getStateDir() {
        File dir = new File(activity.getCacheDir(), "tab_state");
        dir.mkdirs();
        return dir;
    }

    /** Saves the open tabs (URL, title, application id, web view history) and the current index. */
    void saveState(Bundle outState) {
        int count = 0;
        int current = 0;
        for (int i = 0; i < tabs.size(); i++) {
            BrowserTab tab = (BrowserTab) tabs.get(i);
            if (!tab.isSaveState()) {
                continue;
            }
            Bundle b = new Bundle();
            b.putString("url", tab.getUrl());
            b.putString("title", tab.getTitle());
            b.putString("appid", tab.getAppId());
            b.putBoolean("closeOnExit", tab.closeOnExit());
            if (tab.getWebFrame() != null) {
                tab.getWebFrame().saveState(b);
            }
            // current ends as the saved position of the last saved tab at or before currentIndex:
            // with tabs 0, 1, 2, tab 1 not saved and current 2, tab 2 is stored as "tab1" and
            // current is 1.
            if (i <= currentIndex) {
                current = count;
            }
            outState.putBundle("tab" + count, b);
            count++;
        }
        outState.putInt("numTabs", count);
        outState.putInt("current", current);
    }

    /** Reopens the saved tabs; false when the bundle holds none. */
    boolean restoreState(Bundle inState) {
        // A null bundle counts as holding no tabs.
        int count = inState == null ? 0 : inState.getInt("numTabs", 0);
        if (count == 0) {
            return false;
        }
        // Saved tabs past MAX_TABS are dropped, and since the loop checks for room each time,
        // createNewTab does not return null here.
        for (int i = 0; i < count && canCreateNewTab(); i++) {
            Bundle b = inState.getBundle("tab" + i);
            BrowserTab tab = createNewTab(b.getBoolean("closeOnExit"), b.getString("appid"), b.getString("url"));
            tab.setCurrentState(b.getString("url"), 0);
            tab.currentState.title = b.getString("title");
            // When the frame cannot restore its history from the bundle, the saved URL is loaded
            // afresh and the tab is marked pendingRestore.
            if (tab.getWebFrame().restoreState(b) == null && b.getString("url") != null) {
                tab.pendingRestore = true;
                tab.getWebFrame().loadUrlAndReset(b.getString("url"));
            }
        }
        // If fewer tabs were created than were saved, the stored position can lie past the end;
        // getTab then gives null and setCurrentTab leaves no tab current.
        setCurrentTab(getTab(Math.max(0, inState.getInt("current", 0))));
        return true;
    }

    void pause() {
        BrowserTab tab = getCurrentTab();
        if (tab != null && tab.getWebFrame() != null) {
            tab.getWebFrame().onPauseView(false);
        }
    }

    void resume() {
        BrowserTab tab = getCurrentTab();
        if (tab != null && tab.getWebFrame() != null) {
            tab.getWebFrame().onResumeView();
            tab.getWebFrame().resumeTimers();
        }
    }

    void stopLoading() {
        BrowserTab tab = getCurrentTab();
        if (tab != null) {
            tab.stopLoading();
        }
    }

    /** Frees the memory of the tabs in the background. */
    void freeMemory() {
        for (int i = 0; i < tabs.size(); i++) {
            BrowserTab tab = (BrowserTab) tabs.get(i);
            // Only tabs in the background that have a frame are asked to release memory; the shown
            // tab keeps its memory.
            if (!tab.inForeground() && tab.getWebFrame() != null) {
                tab.getWebFrame().releaseMemory();
            }
        }
    }

    void destroy() {
        for (int i = 0; i < tabs.size(); i++) {
            ((BrowserTab) tabs.get(i)).destroy();
        }
        // After every tab is destroyed, the list is emptied and the index reset to -1, so
        // getCurrentTab returns null.
        tabs.clear();
        currentIndex = -1;
    }
}
