/*
 * Background request for a category page. Transport errors go straight to the callback, and a
 * parsed JSON reply goes to the owning CategoryApi's handleResponse.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.CategoryCallback;
import com.qihoo.ilike.net.client.ParamsAsyncRequest;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo.ilike.net.request.RequestParams;

import org.json.JSONObject;

class CategoryTask extends ParamsAsyncRequest {

	final CategoryApi owner;

	final CategoryCallback listener;

	CategoryTask(CategoryApi api, RequestParams params,
			CategoryCallback callback) {
		super(params);

		owner = api;
		listener = callback;
	}

	public void onError(ErrorType status) {
		listener.onError(status);
	}

	/**
	 * Called from dispatchResult on the main thread only when the background run ended with
	 * RequestSuccess.
	 */
	public void onSuccess(Object data) {
		handleJson((JSONObject) data);
	}

	public void handleJson(JSONObject json) {
		owner.handleResponse(listener, json);
	}

}
