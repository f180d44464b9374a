package com.qihoo.ilike.api.callback;

import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.net.request.ErrorType;

/**
 * Answer of a bookmark call (collect, add).
 */
public interface BookmarkCallback {
	void onSuccess();

	void onError(ErrorType error);

	void onError(ApiError error);
}
