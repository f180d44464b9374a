/*
 * Exception that carries a request ErrorType and a numeric code. Its message is the status
 * description, and the one-argument form stores 200 as the code.
 */
package com.qihoo.ilike.net.request;

public class RequestException extends Exception {
	private ErrorType status;
	private int code;

	public RequestException(ErrorType status) {
		this(status, 200);
	}

	public RequestException(ErrorType status, int code) {
		super(status.getDescription());
		this.status = status;
		this.code = code;
	}

	public ErrorType getStatus() {
		return status;
	}
}
