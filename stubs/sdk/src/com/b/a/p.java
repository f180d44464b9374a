package com.b.a;

/**
 * Stand-in for the microblog SDK's API exception (the SDK itself is not available). a() gives the
 * service's error code, e.g. 20019 for repeated content.
 */
public class p extends Exception {
	private final int code;

	public p(String message, int code) {
		super(message);
		this.code = code;
	}

	public int a() {
		return code;
	}
}
