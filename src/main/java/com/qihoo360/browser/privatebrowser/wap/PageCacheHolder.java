/*
 * Holds one SaveTrafficPage reference, which WapPreReadHandler uses for its prefetched page; null
 * means none.
 */
package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.SaveTrafficPage;

public class PageCacheHolder {
	private SaveTrafficPage page;

	public SaveTrafficPage getPage() {
		return page;
	}

	public void setPage(SaveTrafficPage page) {
		this.page = page;
	}
}
