package com.qihoo.ilike.util;

import com.qihoo.ilike.net.request.RequestParams;
import com.qihoo360.reader.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds an "i like" request from the call's method and its values in order. The server is the
 * "ilike_server_addr" preference (host[:port], default the given host); the user's token goes
 * in the Cookie header, the other values in the query.
 */
public class RequestFactory {

	private static final Map<String, String[]> NAMES = new HashMap<String, String[]>();

	static {
		NAMES.put("Rest.category_list", new String[]{"client_type", "v", "format"});
		NAMES.put("Rest.category", new String[]{"id", "page", "count", "cate_id", "order", "start", "v", "format"});
		NAMES.put("Rest.concerns", new String[]{"token", "page", "count", "cate_id", "order", "start", "v", "format"});
		NAMES.put("Rest.detail", new String[]{"id", "column_id", "client_type", "v", "format"});
		NAMES.put("Rest.turn_bookmark", new String[]{"client_type", "column_id", "id", "type", "title", "token", "v", "format"});
		NAMES.put("Rest.add_bookmark", new String[]{"token", "v", "format"});
	}

	public static RequestParams create(String[] values) {
		RequestParams params = new RequestParams();
		params.setHost(AppPrefs.getPreferences().getString("ilike_server_addr", params.getHost()));
		params.addParam("method", values[0]);
		String[] names = NAMES.get(values[0]);
		for (int i = 1; i < values.length; i++) {
			if ("token".equals(names[i - 1])) {
				params.addHeader("token", values[i]);
			} else {
				params.addParam(names[i - 1], values[i]);
			}
		}
		return params;
	}
}
