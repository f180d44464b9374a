/*
 * Scheduled unit: run it, report success, and give its due time in epoch ms.
 */
package com.qihoo360.browser.scheduler;

public abstract interface Task {
	public abstract void run();

	public abstract boolean isSuccess();

	public abstract long getExpireTime();
}
