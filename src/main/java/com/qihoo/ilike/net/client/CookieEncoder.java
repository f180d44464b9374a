/*
 * Joins a map into a cookie string of key=value pairs with UTF-8 URL-encoded values, each followed
 * by a semicolon, for example a map with key a and value x y gives a=x+y;.
 */
package com.qihoo.ilike.net.client;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class CookieEncoder {

	public static String encode(Map params) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : ((Set<Map.Entry>) params.entrySet())) {
			String key = entry.getKey();
			String value = "";
			builder.append(key).append("=");
			try {
				// Any exception here, such as one from a null value, is swallowed and the key is
				// written with an empty value.
				value = URLEncoder.encode(entry.getValue(), "UTF-8");
			} catch (Exception e) {
			}
			builder.append(value).append(";");
		}
		return builder.toString();
	}
}
