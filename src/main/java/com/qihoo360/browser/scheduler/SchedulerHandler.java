/*
 * Receives the scheduler's what-1 check messages. It runs due tasks when the scheduler is idle;
 * otherwise it re-queues the same message one minute later.
 */
package com.qihoo360.browser.scheduler;

import android.os.Handler;
import android.os.Message;

import com.qihoo.log.Logger;

class SchedulerHandler extends Handler {
	final TaskScheduler scheduler;

	/**
	 * Uses the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that builds the scheduler.
	 */
	SchedulerHandler(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (scheduler.busy == false) {
				Logger.debug(TaskScheduler.TAG, "mHandler run Task Array");
				scheduler.runTasks();
			} else {
				Logger.debug(TaskScheduler.TAG, "mHandler delay confilict task");
				// 60000 ms, one minute.
				sendEmptyMessageDelayed(1, 60000L);
			}
			break;
		}
	}
}
