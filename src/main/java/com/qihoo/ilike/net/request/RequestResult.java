/*
 * Outcome of one request. status starts as RequestSuccess and stays that way unless a failure or a
 * cancel overwrites it.
 */
package com.qihoo.ilike.net.request;

public class RequestResult {
	public ErrorType status = ErrorType.RequestSuccess;
	public Object data;

}
