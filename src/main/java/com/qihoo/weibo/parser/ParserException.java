/*
 * Checked exception for parse failures, carrying a message and no cause.
 */
package com.qihoo.weibo.parser;

public class ParserException extends Exception {
	public ParserException(String message) {
		super(message);
	}
}
