package com.qihoo.weibo;

import com.qihoo.weibo.model.BaseResult;

/**
 * Answer of an asynchronous WeiboClient call, delivered on the main thread.
 */
public interface WeiboListener {
	void onSuccess(BaseResult result);

	void onFailure(Exception exception);
}
