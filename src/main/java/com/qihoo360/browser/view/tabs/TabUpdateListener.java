/*
 * Receives a TabInfo to refresh from; UrlBar implements it.
 */
package com.qihoo360.browser.view.tabs;

public interface TabUpdateListener {
	public void updateFromTab(TabInfo tab);
}
