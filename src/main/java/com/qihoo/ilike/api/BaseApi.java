/*
 * Base for the API wrappers; subclasses store their latest request in task so that cancel can stop
 * it.
 */
package com.qihoo.ilike.api;

import com.qihoo.ilike.net.client.ParamsAsyncRequest;

public abstract class BaseApi {
	protected ParamsAsyncRequest task;

	public void cancel() {
		if (task != null) {
			task.cancelRequest();
		}
	}

}
