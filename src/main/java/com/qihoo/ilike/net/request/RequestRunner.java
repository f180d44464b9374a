/*
 * Runs one request by pairing a fresh task with a fresh parser and returning the parser's result.
 * The task is kept so that release can stop it while execute is still running.
 */
package com.qihoo.ilike.net.request;

import java.io.IOException;

public abstract class RequestRunner {

	public abstract RequestTask createTask();

	public abstract ResponseParser createParser();
	
	private RequestTask task;
	
	public Object execute() throws IOException, RequestException {
		task = createTask();
		ResponseParser parser = createParser();
		task.setParser(parser);
		task.execute();
		return parser.getResult();
	}
	
	public void release(){
		if (task != null) {
			task.release();
			task = null;
		}
	}
}
