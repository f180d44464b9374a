/*
 * Holds named tasks and runs the due ones in batches, driven by what-1 messages on its handler.
 * addTask with start, scheduleRun, or a finished batch queues such a message. SchedulerHandler
 * then calls runTasks unless busy. runTasks collects tasks due within the next 10 s and passes
 * them to one TaskRunner, and busy stays set until that runner finishes. Tasks stay registered
 * after running, so each is picked up again when its expire time comes near.
 */
package com.qihoo360.browser.scheduler;

import android.os.Handler;

import com.qihoo.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TaskScheduler {
	public static final String TAG = TaskScheduler.class.getSimpleName();

	private static TaskScheduler instance = null;
	private HashMap tasks = null;

	private final int concurrency = 1;
	boolean busy = false;

	private final int conflictDelayMs = 1 * 60 * 1000;
	private final int checkDelayMs = 20 * 1000;
	private final int failDelayMs = 240 * 60 * 1000;

	/**
	 * Created during field initialization, so it binds to the looper of the thread that first
	 * calls getInstance.
	 */
	Handler handler = new SchedulerHandler(this);

	private TaskScheduler() {
		tasks = new HashMap();
	}

	public static TaskScheduler getInstance() {

		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	private void scheduleCheck() {
		// 20 s delay; each call queues one more check message.
		handler.sendEmptyMessageDelayed(1, checkDelayMs);
	}

	synchronized final void runTasks() {
		if (tasks == null || tasks.size() == 0) {
			return;
		}

		Date now = new Date();

		Iterator itr = tasks.keySet().iterator();
		List list = new ArrayList();
		while (itr.hasNext()) {
			String name = (String) itr.next();

			Task task = (Task) tasks.get(name);
			long timeNow = now.getTime();

			// Due test example: with now 1000000 and expire 1005000, 1010000 > 1005000, so the
			// task is added; with expire 1020000 it is skipped and logged as lost.
			if (task != null && (timeNow + 10000L) > task.getExpireTime()) {
				list.add(task);
				Logger.debug(TAG, "a task:" + name + " is added to tasklist");
			} else {
				Logger.debug(TAG, "lost a task:" + name);
			}
		}

		// busy is set only when a batch actually starts; TaskRunner clears it in onPostExecute.
		if (list.size() > 0) {
			busy = true;
			new TaskRunner(this, list).execute(new Void[0]);
		}
	}

	public Task removeTask(String name) {
		return (Task) tasks.remove(name);
	}

	public Task addTask(String name, Task task, boolean start) {
		// Replacing an existing name returns the old task. start only queues a check 20 s later
		// and does not run anything at once.
		Task previous = (Task) tasks.put(name, task);
		if (start) {
			scheduleCheck();
		}

		return previous;
	}

	public void scheduleRun(long delay) {
		// Sends the same what-1 message as scheduleCheck, using the caller's delay in ms.
		handler.sendEmptyMessageDelayed(1, delay);
	}

}
