/*
 * Performs one HTTP GET with Apache HttpClient. It applies the stored request headers, requires
 * status 200, records response headers and cookies, and hands the body to the parser. Each execute
 * creates a new client and shuts it down in finally. The URI and the parser must both be set
 * before execute is called.
 */
package com.qihoo.ilike.net.request;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpGetRequest implements RequestTask {

	private URI uri;
	private HttpClient client;
	private Map responseHeaders;
	private Map cookies;

	private Map requestHeaders;
	private int connectTimeout = 30 * 1000;
	private int socketTimeout = 30 * 1000;
	private String charset = "UTF-8";
	private ResponseParser parser;

	public HttpGetRequest() {

	}

	private List headerNames = null;

	/**
	 * When headerNames is null, only the errno response header is kept. Entries accumulate in the
	 * map across calls.
	 */
	private void saveHeaders(HttpResponse response) {
		if (responseHeaders == null) {
			responseHeaders = new HashMap();
		}
		if (headerNames != null) {
			for (String headerName : (List<String>) headerNames) {
				Header header = response.getFirstHeader(headerName);
				if (header != null) {
					responseHeaders.put(header.getName(), header.getValue());
				}
			}
		} else {
			Header header = response.getFirstHeader("errno");
			if (header != null) {
				responseHeaders.put(header.getName(), header.getValue());
			}
		}
	}

	/**
	 * The cast holds because execute always creates a DefaultHttpClient. Cookies are keyed by
	 * name, so a later cookie with the same name overwrites an earlier one.
	 */
	private void saveCookies(HttpClient client) {
		DefaultHttpClient defaultHttpClient = (DefaultHttpClient) client;
		CookieStore cookieStore = defaultHttpClient.getCookieStore();
		if (cookieStore != null) {
			List<Cookie> cookieList = cookieStore.getCookies();
			if (cookieList != null) {
				if (cookies == null) {
					cookies = new HashMap();
				}
				for (Cookie cookie : cookieList) {
					cookies.put(cookie.getName(), cookie.getValue());
				}
			}
		}
	}

	private void applyRequestHeaders(HttpGet get) {
		if (requestHeaders != null) {
			Iterator keyIterator;
			String key;
			String value;
			// The update clause adds each header after the body has read its key and value. Every
			// entry is therefore added once, and an empty map adds nothing.
			for (keyIterator = requestHeaders.entrySet().iterator(); keyIterator
					.hasNext(); get.addHeader(key, value)) {
				java.util.Map.Entry entry = (java.util.Map.Entry) keyIterator
						.next();
				key = (String) entry.getKey();
				value = (String) entry.getValue();
			}

		}
	}

	public void execute() throws IOException, RequestException {
		try {
			client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout",
					new Integer(connectTimeout));
			client.getParams().setParameter("http.socket.timeout",
					new Integer(socketTimeout));
			HttpGet method = new HttpGet(uri);

			method.addHeader("Accept-Encoding", "gzip, deflate");

			applyRequestHeaders(method);
			HttpResponse response = null;
			try {
				response = client.execute(method);
				// Headers are saved before the status check, so they are kept even for non-200
				// replies.
				saveHeaders(response);
			} catch (ClientProtocolException e1) {
				throw new RequestException(ErrorType.ProtocolException);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			// 检查是否成功，状态码为200
			if (statusCode != HttpStatus.SC_OK) {
				// For example, a 404 reply raises ResponseException carrying 404 and never reaches
				// the parser.
				throw new RequestException(ErrorType.ResponseException,
						statusCode);
			} else {
				saveCookies(client);
				try {
					// The parser must already be set through setParser. A read or parse
					// IOException is logged and rethrown as DecodeException.
					parser.parse(response.getEntity());
				} catch (IOException e) {
					Log.e("HttpGetRequest", "", e);
					throw new RequestException(ErrorType.DecodeException);
				}
			}
		} finally {
			// The client is shut down on every path, both on success and when an exception is
			// thrown.
			release();
		}
	}

	public void setParser(ResponseParser parser) {
		this.parser = parser;
	}

	public void addRequestHeader(String name, String value) {
		// A null value is ignored, and a repeated name replaces the earlier value.
		if (value == null) {
			return;
		} else {
			if (requestHeaders == null) {
				requestHeaders = new HashMap();
			}
			requestHeaders.put(name, value);
			return;
		}
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public void release() {
		if (client != null) {
			// The client is set to null after shutdown, so a second call, such as one from
			// cancelRequest after execute's finally, does nothing.
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
