/*
 * Runs on the background looper. It calls doWork for each JobMessage, then sends the same message,
 * now holding the result, to its reply handler.
 */
package com.qihoo360.browser.asyncjob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler {
	final AsyncJobHandler owner;

	public WorkerHandler(AsyncJobHandler owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		JobMessage jobMessage = (JobMessage) msg.obj;
		Object result = null;
		try {
			result = jobMessage.job.doWork(jobMessage.argument);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message reply = jobMessage.replyHandler.obtainMessage(1);
		jobMessage.result = result;
		reply.obj = jobMessage;
		reply.sendToTarget();
	}
}
