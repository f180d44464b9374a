/*
 * Background request for an item detail. Transport errors go straight to the callback, and a
 * parsed JSON reply goes to the owning DetailApi's handleResponse.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.DetailCallback;
import com.qihoo.ilike.net.client.ParamsAsyncRequest;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo.ilike.net.request.RequestParams;

import org.json.JSONObject;

class DetailTask extends ParamsAsyncRequest {

	final DetailApi owner;

	final DetailCallback listener;

	DetailTask(DetailApi api, RequestParams params, DetailCallback callback) {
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
	 * Reached only after a successful background run, on the main thread.
	 */
	public void handleJson(JSONObject json) {
		owner.handleResponse(listener, json);
	}

}
