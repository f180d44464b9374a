/*
 * Holds a request's query parameters, header map and target location, and turns them into a URI. A
 * full URL, when set, replaces the scheme, host, path and query entirely.
 */
package com.qihoo.ilike.net.request;

import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private static String CHARSET = "UTF-8";
	private String scheme = "http";
	private String host = "api.example";
	private String path = "/intf.php";
	private String fullUrl;

	public List getParams() {
		return params;
	}

	public void addParam(String name, String value) {
		if (params == null) {
			params = new ArrayList();
		}
		// Parameters go into a list, so they keep insertion order and duplicate names are kept.
		params.add(new BasicNameValuePair(name, value));
	}

	private List params;
	private Map headers;

	public String getHost() {
		return host;
	}

	public void addHeader(String name, String value) {
		if (headers == null) {
			headers = new HashMap();
		}
		// Headers go into a map, so a repeated name replaces the earlier value. ParamsAsyncRequest
		// sends these headers as a Cookie header.
		headers.put(name, value);
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPath() {
		return path;
	}

	public URI buildUri() {
		URI uri = null;
		try {
			if (fullUrl == null) {
				String parameStr = null;
				if (params != null && params.size() != 0) {
					parameStr = URLEncodedUtils.format(params, CHARSET);
				}
				uri = URIUtils.createURI(scheme,
						getHost(), -1, getPath(), parameStr, null); //"scheme://host:port/path?queryString#fragment"
			} else {
				uri = new URI(fullUrl);
			}
			Log.d("RequestParams", "url = "+uri.toString());
		} catch (Exception e) {
			// Any failure is logged and the method returns null instead of throwing.
			Log.e("RequestParams", "", e);
		}
		return uri;
	}	

	public Map getHeaders() {
		return headers;
	}


}
