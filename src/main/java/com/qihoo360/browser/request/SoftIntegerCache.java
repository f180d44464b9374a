/*
 * Process-wide synchronized map from URL to Integer status, held through SoftReference so the
 * collector may drop entries under memory pressure.
 */
package com.qihoo360.browser.request;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftIntegerCache {

	private static Hashtable cache = new Hashtable();
	
	/**
	 * Returns null both for an unknown URL and for a value the collector has cleared. Hashtable
	 * throws NullPointerException for a null url.
	 */
	static synchronized Integer get(String url) {
		SoftReference ref = (SoftReference)cache.get(url);
		if(ref != null)
			return (Integer)ref.get();
		else
			return null;
	}

	static synchronized void put(String url, Integer status) {
		SoftReference ref = new SoftReference(status);
		cache.put(url, ref);
	}
	
}
