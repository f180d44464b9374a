/*
 * Turns each content change it observes into an empty message with what 1 on the given handler, so
 * the reaction runs on that handler's thread.
 */
package com.qihoo360.browser.bookmark;

import android.database.ContentObserver;
import android.os.Handler;

public class BookmarkObserver extends ContentObserver {
	public BookmarkObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	private Handler handler;


	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		//监听到书签数据的变化，发一条特殊消息让handler反馈给界面
		handler.sendEmptyMessage(1);
	}
}
