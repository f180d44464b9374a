/*
 * Binds a RequestParams to an HTTP GET. The constructor builds the URI and a Cookie header from
 * the params' header map right away. Later changes to the params are therefore not seen, and
 * createTask hands that prepared request to the runner.
 */
package com.qihoo.ilike.net.client;

import com.qihoo.ilike.net.handler.RunnerAsyncRequest;
import com.qihoo.ilike.net.request.HttpGetRequest;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.net.request.RequestTask;

import java.util.Map;

public abstract class ParamsAsyncRequest extends RunnerAsyncRequest {

	private RequestParams params;
	private HttpGetRequest httpRequest;

	public ParamsAsyncRequest(RequestParams params) {
		httpRequest = new HttpGetRequest();
		this.params = params;
		applyParams();
	}

	private void applyParams() {
		httpRequest.setUri(params.buildUri());
		Map headers = params.getHeaders();
		// If the header map is missing or empty, no Cookie header is added.
		if (headers != null && headers.size() > 0) {
			httpRequest.addRequestHeader("Cookie",
					CookieEncoder.encode(headers));
		}
	}

	public RequestTask createTask() {
		return httpRequest;
	}
}
