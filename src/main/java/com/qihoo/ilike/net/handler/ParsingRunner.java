/*
 * Runner base that gives each execute a new JsonResponseParser and leaves the request task to
 * subclasses.
 */
package com.qihoo.ilike.net.handler;

import com.qihoo.ilike.net.request.RequestRunner;
import com.qihoo.ilike.net.request.ResponseParser;

public abstract class ParsingRunner extends RequestRunner {

	public ParsingRunner() {
	}

	@Override
	public ResponseParser createParser() {
		return new JsonResponseParser(this);
	}
}
