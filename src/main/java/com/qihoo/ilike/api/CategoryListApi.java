/*
 * Requests the category list for a client type and gives the callback both the raw reply text and
 * a parsed CategoryListResult. CategoryListTask runs the request and passes the JSON back to
 * handleResponse here.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.CategoryListCallback;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.CategoryListResult;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.RequestFactory;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListApi extends BaseApi {

	private RequestParams buildParams(String clientType) {
		return RequestFactory.create(new String[]{"Rest.category_list", clientType, "1",
				"php"});
	}

	void handleResponse(CategoryListCallback listener, JSONObject response) {
		try {
			ApiError apiError = ResponseErrorChecker.check(response);
			// A null ApiError is treated as failure, the same as a set failed flag.
			final boolean success = apiError == null ? false : !apiError.failed;

			if (success) {
				CategoryListResult result = new CategoryListResult();
				result.parse(response);
				// The callback receives response.toString() next to the parsed object, so it gets
				// the whole reply as text as well as parsed.
				listener.onSuccess(response.toString(), result);
			} else {
				listener.onError(apiError);
			}

		} catch (JSONException e) {
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
			listener.onError((ApiError) null);
		}

	}

	public void loadCategories(CategoryListCallback listener, String clientType) {

		RequestParams params = buildParams(clientType);
		task = new CategoryListTask(this, params, listener);
		task.execute();
	}

}
