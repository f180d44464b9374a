/*
 * Sends a turn-bookmark request for an item, URL-encoding its title into the request values, and
 * reports the outcome through a BookmarkTurnTask.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.BookmarkCallback;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.RequestFactory;
import com.qihoo.ilike.util.TokenUtil;
import com.qihoo360.reader.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BookmarkTurnApi extends BaseApi {

	private RequestParams buildParams(String clientType, String columnId,
			String id, String title) {
		// If UTF-8 encoding throws, the error is logged and titleEnc stays null, and that null is
		// then put into the value array.
		String titleEnc = null;
		try {
			titleEnc = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
		}
		return RequestFactory.create(new String[]{"Rest.turn_bookmark", clientType,
				columnId, id, "3", titleEnc, TokenUtil.get(), "1", "php"});
	}

	public void loadBookmarkTurn(BookmarkCallback listener, String clientType,
			String columnId, String id, String title) {
		RequestParams params = buildParams(clientType, columnId, id, title);
		// The task is stored before execute so that BaseApi.cancel can reach it while it runs.
		task = new BookmarkTurnTask(this, params, listener);
		task.execute();
	}
}
