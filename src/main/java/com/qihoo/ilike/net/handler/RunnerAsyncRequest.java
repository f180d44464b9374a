/*
 * Builds a RunnerTask on first use and caches it, so the background run and cancelRequest work on
 * the same runner.
 */
package com.qihoo.ilike.net.handler;

import com.qihoo.ilike.net.request.AsyncHttpRequest;
import com.qihoo.ilike.net.request.RequestRunner;

public abstract class RunnerAsyncRequest extends AsyncHttpRequest {

	private RequestRunner runner;

	public RequestRunner createRunner() {
		if (runner == null) {
			runner = new RunnerTask(this);
		}
		return runner;
	}
}
