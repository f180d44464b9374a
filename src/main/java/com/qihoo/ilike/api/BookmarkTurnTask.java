/*
 * Runs a turn-bookmark request in the background and turns the JSON reply into exactly one success
 * or error call on the callback.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.BookmarkCallback;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.net.client.ParamsAsyncRequest;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.ResponseErrorChecker;

import org.json.JSONObject;

class BookmarkTurnTask extends ParamsAsyncRequest {

	final BookmarkTurnApi owner;

	final BookmarkCallback listener;

	BookmarkTurnTask(BookmarkTurnApi api, RequestParams params,
			BookmarkCallback callback) {
		super(params);

		owner = api;
		listener = callback;
	}

	public void onError(ErrorType status) {
		listener.onError(status);
	}

	public void onSuccess(Object data) {
		handleJson((JSONObject) data);
	}

	/**
	 * Failure is reported when the checker returns null, when it marks the reply failed, or when
	 * it throws. A throw gives the callback a null ApiError. Only a non-null result that is not
	 * failed reaches onSuccess.
	 */
	public void handleJson(JSONObject json) {
		try {
			ApiError apiError = ResponseErrorChecker.check(json);
			if (apiError == null || apiError.failed) {
				listener.onError(apiError);
				return;
			}
		} catch (Exception e) {
			listener.onError((ApiError) null);
			return;
		}
		listener.onSuccess();
	}

}
