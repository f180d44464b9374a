/*
 * A job whose doWork result is later handed to onResult along with its argument.
 */
package com.qihoo360.browser.asyncjob;

public abstract interface AsyncJob {
	public abstract Object doWork(Object argument);

	public abstract void onResult(Object result, Object argument);
}
