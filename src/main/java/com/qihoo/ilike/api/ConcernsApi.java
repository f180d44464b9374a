/*
 * Loads one page of the concerns listing for the current token and passes a parsed ConcernsResult
 * and its total to a ConcernsCallback. ConcernsTask runs the request and routes the JSON reply
 * back to handleResponse here.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.api.callback.ConcernsCallback;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.ConcernsResult;
import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo.ilike.util.RequestFactory;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo.ilike.util.TokenUtil;
import com.qihoo360.reader.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcernsApi extends BaseApi {

	private RequestParams buildParams(int page, String cateId, String order,
			int start) {
		return RequestFactory.create(new String[]{"Rest.concerns", TokenUtil.get(),
				String.valueOf(page), "30", cateId, order, String.valueOf(start), "1", "php"});
	}

	final void handleResponse(ConcernsCallback listener, JSONObject response) {
		try {
			ApiError apiError = ResponseErrorChecker.check(response);
			// A null ApiError counts as failure, the same as a set failed flag.
			final boolean success = apiError == null ? false : !apiError.failed;

			if (success) {
				ConcernsResult result = new ConcernsResult();
				result.parse(response);
				int total=0;
				// Unlike CategoryApi, the total is reported whenever it is positive, whatever the
				// item count. A zero or negative total, for example -1, reports 0.
				if(result!=null&&result.total>0){
					total=result.total;
				}
				listener.onSuccess(result,total);
			} else {
				// Reply-level failures go to onApiError. Network and HTTP failures reach onError
				// through ConcernsTask instead.
				listener.onApiError(apiError);
			}

		} catch (JSONException e) {
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
			listener.onApiError(null);
		}
	}

	public void loadConcerns(ConcernsCallback listener, int page, String cateId,
			String order,int start) {
		RequestParams params = buildParams(page, cateId, order,start);
		task = new ConcernsTask(this, params, listener);

		task.execute();
	}
}
