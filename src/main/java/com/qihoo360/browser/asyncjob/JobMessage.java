/*
 * Carries one job through the round trip: the job and argument go to the worker, which stores
 * result and sends it on to replyHandler.
 */
package com.qihoo360.browser.asyncjob;

import android.os.Handler;

class JobMessage {
	final AsyncJobHandler owner;
	AsyncJob job;
	Handler replyHandler;
	Object argument;
	Object result;

	JobMessage(AsyncJobHandler owner, AsyncJob job, Handler replyHandler, Object argument) {
		this.owner = owner;
		this.job = job;
		this.replyHandler = replyHandler;
		this.argument = argument;
	}
}
