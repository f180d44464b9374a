/*
 * Contract for a request: set a parser, execute, then release its resources.
 */
package com.qihoo.ilike.net.request;

import java.io.IOException;

public interface RequestTask {

	void setParser(ResponseParser parser);

	void execute() throws IOException, RequestException;

	void release();
}
