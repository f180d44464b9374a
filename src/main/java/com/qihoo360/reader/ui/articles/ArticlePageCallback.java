/*
 * Hooks a reader view calls when paging settles, when the page changes, and when it wants more
 * pages.
 */
package com.qihoo360.reader.ui.articles;

public interface ArticlePageCallback {
	public void onPageIdle();

	public void onPageChanged(int page);

	/**
	 * A true result is stored as a pending load by ArticleSwitchTask, which then reports idle
	 * instead of asking again.
	 */
	public boolean loadNext();
}
