/*
 * Background request for a concerns page. Transport errors go straight to the callback, and a
 * parsed JSON reply goes to the owning ConcernsApi's handleResponse.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.ConcernsCallback;
import com.qihoo.ilike.net.client.ParamsAsyncRequest;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo.ilike.net.request.RequestParams;

import org.json.JSONObject;

class ConcernsTask extends ParamsAsyncRequest {

	final ConcernsApi owner;

	final ConcernsCallback listener;

	ConcernsTask(ConcernsApi api, RequestParams params,
			ConcernsCallback callback) {
		super(params);

		owner = api;
		listener = callback;
	}

	/**
	 * Network exceptions and non-200 replies arrive here as an ErrorType and never pass through
	 * handleResponse.
	 */
	public void onError(ErrorType status) {
		listener.onError(status);
	}

	public void onSuccess(Object data) {
		handleJson((JSONObject) data);
	}

	public void handleJson(JSONObject json) {
		owner.handleResponse(listener, json);
	}

}
