/*
 * On success it gets the parsed result and a total. A request failure goes to onError, a server
 * error to onApiError.
 */
package com.qihoo.ilike.api.callback;

import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.ConcernsResult;
import com.qihoo.ilike.net.request.ErrorType;

/**
 * Answer of the followed-categories call.
 */
public interface ConcernsCallback {
	void onSuccess(ConcernsResult result, int total);

	void onError(ErrorType error);

	void onApiError(ApiError error);
}
