/*
 * Loads one page of a category listing and turns the JSON reply into a CategoryResult and a total
 * for a CategoryCallback. CategoryTask runs the request and calls back into handleResponse with
 * the parsed reply, so the error mapping and parsing happen here on the main thread.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.CategoryCallback;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.CategoryResult;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.RequestFactory;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryApi extends BaseApi {

	private RequestParams buildParams(String id, int page, String cateId,
			String order, int start) {
		return RequestFactory.create(new String[]{"Rest.category", id,
				String.valueOf(page), "30", cateId, order, String.valueOf(start), "1", "php"});
	}

	final void handleResponse(CategoryCallback listener, JSONObject response) {
		try {
			ApiError apiError = ResponseErrorChecker.check(response);
			// A null ApiError counts as failure, so success needs a non-null result whose failed
			// flag is false.
			final boolean success = apiError == null ? false : !apiError.failed;

			if (success) {
				CategoryResult result = new CategoryResult();
				result.parse(response);
				// The total is taken from the result only when the result has at least one item.
				// For example, a reply with an empty items array and total 50 reports 0 to the
				// callback.
				int total=0;
				if(result!=null&&result.items!=null&&result.items.length>0){
					total=result.total;
				}
				listener.onSuccess(result,total);
			} else {
				listener.onError(apiError);
			}

		} catch (JSONException e) {
			// A JSON parse failure is logged and reported as an error with a null ApiError.
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
			listener.onError((ApiError) null);
		}
	}

	public void loadCategory(CategoryCallback listener, String id, int page,
			String cateId, String order,int start) {
		RequestParams params = buildParams(id, page, cateId, order,start);
		task = new CategoryTask(this, params, listener);

		task.execute();
	}
}
