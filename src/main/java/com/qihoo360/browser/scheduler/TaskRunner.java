/*
 * Runs a batch of due tasks off the main thread through AsyncTask, then reschedules the scheduler.
 * doInBackground runs every task in list order and counts the failures. onPostExecute queues a
 * check message for each successful task at its expire time, at least 10 s away. It adds a
 * four-hour retry when a task failed and finally clears the scheduler's busy flag.
 */
package com.qihoo360.browser.scheduler;

import android.os.AsyncTask;

import com.qihoo.log.Logger;

import java.util.Date;
import java.util.List;

class TaskRunner extends AsyncTask {
	final TaskScheduler scheduler;
	final List tasks;

	TaskRunner(TaskScheduler scheduler, List tasks) {
		this.scheduler = scheduler;
		this.tasks = tasks;
	}

	protected Integer runTasks(Void... voids) {
		int failures = 0;

		for (Object o : tasks) {
			Task task = (Task) o;
			task.run();
			failures += (task.isSuccess() ? 0 : 1);
		}
		return failures;
	}

	protected void checkResults(Integer result) {
		Date now = new Date();
		long longestSuccess = Long.MAX_VALUE;

		for (Object o : tasks) {
			Task task = (Task) o;
			if (task.isSuccess()) {
				long gap = task.getExpireTime() - now.getTime();
				// Example: an expire time 25 s ahead gives a delay of 25000; an expire time
				// already past makes gap negative, so the delay is 10000.
				long delay = gap >= 10000L ? gap : 10000L;

				// Each successful task queues its own message, so a batch of three successes
				// queues three checks.
				this.scheduler.handler.sendEmptyMessageDelayed(1, delay);
				Logger.debug(TaskScheduler.TAG,
						"onPostExecute send RUN msg when succeed delayed "
								+ delay);

				if (task.getExpireTime() > longestSuccess) {
					longestSuccess = task.getExpireTime();
				}
			}
		}

		if (result.intValue() > 0 && now.getTime() < longestSuccess) {
			// 14400000 ms is four hours, the same span as failDelayMs.
			this.scheduler.handler.sendEmptyMessageDelayed(1,
					14400000L);
			Logger.debug(
					TaskScheduler.TAG,
					"onPostExecute send RUN msg when fail delayed 14400000");
		}

		// Cleared last, so SchedulerHandler keeps deferring checks until this batch's reschedule
		// messages are queued.
		this.scheduler.busy = false;
	}

	protected Integer doInBackground(Object[] args) {
		// Passes the execute(new Void[0]) arguments through; runTasks ignores them.
		return runTasks((Void[]) args);
	}

	protected void onPostExecute(Object result) {
		checkResults((Integer) result);
	}
}
