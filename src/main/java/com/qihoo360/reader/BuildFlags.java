package com.qihoo360.reader;

public class BuildFlags {

	/**
	 * Mirrors BuildEnv.DEBUG; no other value is ever assigned here.
	 */
	public static final boolean DEBUG = BuildEnv.DEBUG;
	
}
