package com.qihoo360.browser.view.tabs;

/**
 * Listener for a TabStrip's events.
 */
public interface TabStripListener {
    /**
     * Called when the selected tab has changed.
     * 
     * @param newSelection
     *            position of the newly selected tab
     */
    void onTabSelected(int newSelection);

    /**
     * Called when a tab has been closed.
     * 
     * @param closedTabPosition
     *            position of the closed tab
     */
    void onTabClosed(int closedTabPosition);

    /**
     * Called when a tab has been moved within the tab strip.
     * 
     * @param movedTabPosition
     *            current position of the moved tab
     */
    void onTabMoved(int movedTabPosition);

    /**
     * Called when the contents of the tab strip have changed.
     */
    void onStripChanged();
}
