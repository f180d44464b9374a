/*
 * Handles the tips page button: it opens the system default-browser settings through
 * DefaultBrowserUtil, then closes the tips activity.
 */
package com.qihoo360.browser.activity;

import android.view.View;

import com.qihoo360.browser.util.DefaultBrowserUtil;

/**
 * 显示提示设置默认浏览器的按钮监听器
 */
class TipsButtonListener implements View.OnClickListener {
	final SetBrowserTipsActivity activity ;
	
	TipsButtonListener(SetBrowserTipsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DefaultBrowserUtil.openDefaultBrowserSettings(activity);
		activity.finish();
	}
}
