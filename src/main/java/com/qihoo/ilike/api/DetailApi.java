/*
 * Fetches the detail of one item by id, column id and client type, and parses the reply into a
 * DetailResult for a DetailCallback. DetailTask performs the request and calls handleResponse with
 * the parsed JSON.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.DetailCallback;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.DetailResult;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.RequestFactory;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailApi extends BaseApi {

	private RequestParams buildParams(String id, String columnId,
			String clientType) {
		return RequestFactory.create(new String[]{"Rest.detail", id, columnId, clientType,
				"1", "php"});
	}

	final void handleResponse(DetailCallback listener, JSONObject response) {
		try {
			ApiError apiError = ResponseErrorChecker.check(response);
			// A null ApiError is treated as failure, so only a non-null result that is not failed
			// gets parsed.
			final boolean success = apiError == null ? false : !apiError.failed;

			if (success) {
				DetailResult result = new DetailResult();
				result.parse(response);
				listener.onSuccess(result);
			} else {
				listener.onError(apiError);
			}

		} catch (JSONException e) {
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
			listener.onError((ApiError) null);
		}
	}

	/**
	 * The parameter order differs from buildParams: clientType comes second here but last in the
	 * request value array.
	 */
	public void loadDetail(DetailCallback listener, String clientType,
			String id, String columnId) {
		RequestParams params = buildParams(id, columnId, clientType);
		task = new DetailTask(this, params, listener);
		task.execute();
	}
}
