/*
 * Sends an add-bookmark request with a title, URL and image list, and reports the outcome to a
 * BookmarkCallback through an AddBookmarkTask.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.BookmarkCallback;
import com.qihoo.ilike.net.client.ParamsAsyncRequest;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.RequestFactory;
import com.qihoo.ilike.util.TokenUtil;

public class AddBookmarkApi extends BaseApi {

	private RequestParams buildParams(String title, String url, String imgList) {
		RequestParams params = RequestFactory.create(new String[]{"Rest.add_bookmark",
				TokenUtil.get(), "1", "php"});
		// These are added before the task is built because the ParamsAsyncRequest constructor
		// reads the header map once and sends it as a Cookie header.
		params.addHeader("title", title);
		params.addHeader("url", url);
		params.addHeader("img_list", imgList);
		return params;
	}

	public void addBookmark(BookmarkCallback listener, String title,
			String url, String imgList) {
		RequestParams params = buildParams(title, url, imgList);
		task = (ParamsAsyncRequest) new AddBookmarkTask(this, params, listener).execute();
	}
}
