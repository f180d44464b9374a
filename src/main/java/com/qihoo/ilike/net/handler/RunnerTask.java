/*
 * Runner that takes its request task from the owning async request and pairs it with the JSON
 * parser from ParsingRunner.
 */
package com.qihoo.ilike.net.handler;

import com.qihoo.ilike.net.request.RequestTask;

class RunnerTask extends ParsingRunner {
	final RunnerAsyncRequest owner;

	RunnerTask(RunnerAsyncRequest runnerasyncrequest) {
		owner = runnerasyncrequest;
	}

	@Override
	public RequestTask createTask() {
		return owner.createTask();
	}
}
