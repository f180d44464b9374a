/*
 * On success the callback gets the parsed page and a total. A failure arrives either as a request
 * ErrorType or as a server ApiError.
 */
package com.qihoo.ilike.api.callback;

import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.CategoryResult;
import com.qihoo.ilike.net.request.ErrorType;

/**
 * Answer of a category page.
 */
public interface CategoryCallback {
	void onSuccess(CategoryResult result, int total);

	void onError(ErrorType error);

	void onError(ApiError error);
}
