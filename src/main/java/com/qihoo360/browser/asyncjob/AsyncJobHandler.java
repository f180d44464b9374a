/*
 * Runs AsyncJob work on one background HandlerThread and hands results back on this handler's own
 * thread. acquire returns a single shared instance and counts each call. post wraps the job and
 * its argument in a JobMessage and sends it to a WorkerHandler. The WorkerHandler calls doWork and
 * sends the same JobMessage back here, where handleMessage calls onResult.
 */
package com.qihoo360.browser.asyncjob;

import android.content.AsyncQueryHandler;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Because no Looper is passed to Handler, this handler binds to the looper of the thread that
 * first calls acquire, so onResult runs on that thread.
 */
public class AsyncJobHandler extends Handler {
	private static AsyncJobHandler instance;

	private Looper looper = null;
	private Handler workerHandler = null;

	private int refCount = 0;

	private AsyncJobHandler() {
		synchronized (AsyncQueryHandler.class) {
			if (looper == null) {
				HandlerThread thread = new HandlerThread("AsyncJobHandler");
				thread.start();
				looper = thread.getLooper();
			}
		}
		workerHandler = new WorkerHandler(this, looper);
	}

	public static final AsyncJobHandler acquire() {
		synchronized (AsyncJobHandler.class) {
			if (instance == null) {
				instance = new AsyncJobHandler();
			}
			// Counts every acquire, the first one included.
			instance.refCount += 1;
		}
		return instance;
	}

	public void post(AsyncJob job, Object argument) {
		Message msg = this.workerHandler.obtainMessage(1);
		// This handler is both the owner and the reply target, so the finished job comes back to
		// handleMessage.
		msg.obj = new JobMessage(this, job, this, argument);
		msg.sendToTarget();
	}

	public void handleMessage(Message msg) {
		JobMessage jobMessage = (JobMessage) msg.obj;
		try {
			jobMessage.job.onResult(jobMessage.result, jobMessage.argument);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
