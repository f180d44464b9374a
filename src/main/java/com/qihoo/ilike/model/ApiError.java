package com.qihoo.ilike.model;

/**
 * The error part of an "i like" answer: its errno (0 when the call succeeded) and message.
 */
public class ApiError {
	public int errno;
	public String message;
	public boolean failed;
}
