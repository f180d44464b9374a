package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.DocTypes;

/**
 * Holds at most one page. Null means nothing is held.
 */
public class PageCacheHolder {
	private DocTypes page;

	public DocTypes getPage() {
		return page;
	}

	public void setPage(DocTypes page) {
		this.page = page;
	}
}
