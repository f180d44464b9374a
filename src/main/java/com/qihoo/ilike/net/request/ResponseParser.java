/*
 * Base for parsers that read an HTTP entity and expose the parsed value through getResult, which
 * stays null until parse succeeds.
 */
package com.qihoo.ilike.net.request;

import java.io.IOException;

import org.apache.http.HttpEntity;

public abstract class ResponseParser {

	protected Object result = null;

	public Object getResult() {
		return result;
	}
	
	public abstract void parse(HttpEntity httpEntity) throws IOException;

}
