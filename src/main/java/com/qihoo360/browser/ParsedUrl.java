/*
 * Splits a URL string into scheme, user info, host, port and path with one case-insensitive regex,
 * then fills in defaults. A missing scheme becomes http, or https when the port is 443. A missing
 * port becomes 443 for https and 80 otherwise, and the path always starts with a slash. A null
 * string, a string the pattern does not match, or a port too large for an int raises
 * NullPointerException. toString rebuilds the URL and leaves out a port equal to the scheme's
 * default.
 */
package com.qihoo360.browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsedUrl {
	/**
	 * The path group stops at '#', so a query stays in the path and the trailing .* absorbs any
	 * fragment.
	 */
	static Pattern URL_PATTERN = Pattern.compile(
			"(?:(http|https|file)\\:\\/\\/)?" +				// scheme
	        "(?:([-A-Za-z0-9$_.+!*'(),;?&=]+(?:\\:[-A-Za-z0-9$_.+!*'(),;?&=]+)?)@)?" +  // user info
			"([-a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF" +
					"%_]+(?:\\.[-a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF" +
					"%_]+)*|\\[[0-9a-fA-F:\\.]+\\])?" +				// host
			"(?:\\:([0-9]*))?" +								// port
			"(\\/?[^#]*)?" +									// path
			".*", Pattern.CASE_INSENSITIVE);
	public String scheme;
	public String host;
	public int port;
	public String path;
	public String userInfo;
	public ParsedUrl(String url) {
		if (url == null) {
			throw new NullPointerException();
		}
		
		scheme = "";
		host = "";
		port = -1;
		path = "/";
		userInfo = "";
		
		Matcher m = URL_PATTERN.matcher(url);
		if (!m.matches()) {
			throw new NullPointerException();
		}
		
		// scheme
		String t = m.group(1);
		if (t != null) {
			scheme = t.toLowerCase();
		}
		
		// userInfo
		t = m.group(2);
		if (t != null) {
			userInfo = t;
		}
		
		// host
		t = m.group(3);
		if (t != null) {
			host = t;
		}
		
		// port
		t = m.group(4);
		if (t != null && t.length() > 0) {
			try {
				port = Integer.parseInt(t);
			} catch (NumberFormatException ex) {
				throw new NullPointerException();
			}
		}
		
		// path
		t = m.group(5);
		if (t != null && t.length() > 0) {
			// path should be start with "/"
			if (t.charAt(0) == '/') {
				path = t;
			} else {
				path = "/" + t;
			}
		}
		
		// fix up scheme if missing
		if (port == 443 && scheme.equals("")) {
			scheme = "https";
		} else if (port == -1) {
			if (scheme.equals("https")) {
				port = 443;
			} else {
				port = 80;  // default
			}
		}
		if (scheme.equals("")) {
			scheme = "http";
		}

	}
	
	@Override
	public String toString() {
		// include the port only if it is not the scheme's default
		String portStr = "";
		// && binds tighter than ||, so this reads (https and not 443) or (http and not 80); any
		// other scheme never prints a port.
		if (port != 443 && scheme.equals("https") || port != 80 && scheme.equals("http")) {
			portStr = ":" + Integer.toString(port);
		}
		// construct user info
    	String userInfoStr = "";
    	if (userInfo.length() > 0) {
    		userInfoStr = userInfo + "@";
    	}
    	
    	// scheme + host + port + path
    	return scheme + "://" + userInfoStr + host + portStr + path;
	}
}
