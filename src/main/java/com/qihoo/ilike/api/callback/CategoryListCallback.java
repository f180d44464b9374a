package com.qihoo.ilike.api.callback;

import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.CategoryListResult;
import com.qihoo.ilike.net.request.ErrorType;

/**
 * Answer of the category list; json is the raw answer, kept as the cache.
 */
public interface CategoryListCallback {
	void onSuccess(String json, CategoryListResult result);

	void onError(ErrorType error);

	void onError(ApiError error);
}
