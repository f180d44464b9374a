/*
 * On success it gets the parsed detail. A failure arrives through one of two onError overloads, as
 * an ErrorType or an ApiError.
 */
package com.qihoo.ilike.api.callback;

import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.DetailResult;
import com.qihoo.ilike.net.request.ErrorType;

/**
 * Answer of a bookmark's detail.
 */
public interface DetailCallback {
	void onSuccess(DetailResult result);

	void onError(ErrorType error);

	void onError(ApiError error);
}
