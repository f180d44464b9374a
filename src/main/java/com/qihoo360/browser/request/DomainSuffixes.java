/*
 * Publishes a fixed list of four top-level domain suffixes for shared use.
 */
package com.qihoo360.browser.request;

public final class DomainSuffixes {
	
	public static final String[] suffixes = { "com", "cn", "net", "org" };
	
}
