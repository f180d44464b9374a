/*
 * Talks to the microblog service at the address in the weibo_server_addr preference. share starts
 * the compose screen at once when a token is held and AccountStore reports a sign-in. Otherwise it
 * keeps the activity and intent, runs the OAuth dialog with this object as listener, and
 * onComplete resumes the share. Each Async method runs a Call, an AsyncTask that sends the request
 * in the background and hands the parsed object or caught exception to the listener on the main
 * thread.
 */
package com.qihoo.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo.weibo.account.AccountStore;
import com.qihoo.weibo.activitys.ShareBlogActivity;
import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.parser.BaseParser;
import com.qihoo.weibo.parser.FriendshipParser;
import com.qihoo.weibo.parser.ShortUrlParser;
import com.qihoo.weibo.parser.StatusParser;
import com.qihoo.weibo.parser.UrlCountParser;
import com.qihoo.weibo.parser.UserParser;
import com.taldador.webview.AuthDialog;
import com.taldador.webview.AuthException;
import com.taldador.webview.AuthListener;
import com.taldador.webview.DialogError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the microblog service. share opens the compose screen, after the OAuth sign-in when
 * no account is signed in; the *Async calls run off the main thread and answer on it.
 */
public class WeiboClient implements AuthListener {
	/** Setting that points the client at another host of the service. */
	public static final String PREF_SERVER_ADDR = "weibo_server_addr";
	private static final String DEFAULT_SERVER_ADDR = "http://api.weibo.example";

	/** Token of the signed-in account, kept for the process; logout forgets it. */
	private static String accessToken;

	/**
	 * Set only by share when a sign-in is needed and read by the auth callbacks, which rely on
	 * share having run first.
	 */
	private Activity activity;
	private Intent shareIntent;

	public void share(Activity activity, String text, String url, String picPath) {
		Intent intent = new Intent(activity, ShareBlogActivity.class);
		intent.putExtra("weibo.content", text);
		intent.putExtra("weibo.content.url", url);
		intent.putExtra("weibo.pic.uri", picPath);
		// Both checks are needed: the static token is lost with the process, so a sign-in recorded
		// in AccountStore without a token in memory still goes through the dialog.
		if (accessToken != null && AccountStore.isLoggedIn(activity)) {
			activity.startActivity(intent);
			return;
		}
		this.activity = activity;
		this.shareIntent = intent;
		String server = getServerAddr(activity);
		String redirectUrl = server + "/oauth2/default.html";
		// response_type=token asks the OAuth server to return the token itself in the redirect;
		// for a server S the redirect is S/oauth2/default.html, passed URI-encoded as
		// redirect_uri.
		String authorizeUrl = server + "/oauth2/authorize?response_type=token&display=mobile&redirect_uri="
				+ Uri.encode(redirectUrl);
		new AuthDialog(activity, new AuthDialog.Request(authorizeUrl, redirectUrl), this).show();
	}

	/**
	 * Stores the dialog's access_token, records the sign-in, then starts the compose intent that
	 * share saved.
	 */
	@Override
	public void onComplete(Bundle values) {
		accessToken = values.getString("access_token");
		AccountStore.setLoggedIn(activity, true);
		activity.startActivity(shareIntent);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onAuthError(AuthException exception) {
		Toast.makeText(activity, StringResourceIds.auth_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWebError(DialogError error) {
		Toast.makeText(activity, StringResourceIds.auth_fail, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clears only the in-memory token; the check in share then fails, so the next share opens the
	 * dialog again.
	 */
	public void logout() {
		accessToken = null;
	}

	/**
	 * Each Async method passes its parameters to execute as name, value pairs, which request reads
	 * two at a time.
	 */
	public void updateStatusAsync(Context context, String status, WeiboListener listener) {
		new Call(context, "POST", "/2/statuses/update.json", null, new StatusParser(), null, listener)
				.execute("status", status);
	}

	public void uploadPicAsync(Context context, String picPath, String status, WeiboListener listener) {
		new Call(context, "POST", "/2/statuses/upload.json", picPath, new StatusParser(), null, listener)
				.execute("status", status);
	}

	/**
	 * This one and getShareCountsAsync parse a list under "urls"; the others parse a single
	 * result.
	 */
	public void shortenUrlAsync(Context context, String url, WeiboListener listener) {
		new Call(context, "GET", "/2/short_url/shorten.json", null, new ShortUrlParser(), "urls", listener)
				.execute("url_long", url);
	}

	public void getShareCountsAsync(Context context, String url, WeiboListener listener) {
		new Call(context, "GET", "/2/short_url/share/counts.json", null, new UrlCountParser(), "urls",
				listener).execute("url_short", url);
	}

	public void checkFollowingAsync(Context context, String uid, WeiboListener listener) {
		new Call(context, "GET", "/2/friendships/show.json", null, new FriendshipParser(), null, listener)
				.execute("target_id", uid);
	}

	public void addFriendAsync(Context context, String uid, WeiboListener listener) {
		new Call(context, "POST", "/2/friendships/create.json", null, new UserParser(), null, listener)
				.execute("uid", uid);
	}

	private static String getServerAddr(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SERVER_ADDR,
				DEFAULT_SERVER_ADDR);
	}

	/**
	 * One request with the account's token and name/value parameters, parsed as one result or as
	 * the list under listName. An error answer of the service becomes the SDK's com.b.a.p with its
	 * error code.
	 */
	private static class Call extends AsyncTask<String, Void, Object> {
		private final String url;
		private final String method;
		/**
		 * Non-null only for uploads, where it turns the POST body into multipart form data.
		 */
		private final String picPath;
		private final BaseParser parser;
		/**
		 * Null to parse the body as one result, else the JSON key of the list to parse.
		 */
		private final String listName;
		private final WeiboListener listener;

		Call(Context context, String method, String path, String picPath, BaseParser parser,
				String listName, WeiboListener listener) {
			this.url = getServerAddr(context) + path;
			this.method = method;
			this.picPath = picPath;
			this.parser = parser;
			this.listName = listName;
			this.listener = listener;
		}

		@Override
		protected Object doInBackground(String... params) {
			// Every exception, whether from the connection, an HTTP error or parsing, is returned
			// rather than thrown, so onPostExecute can hand it to onFailure on the main thread.
			try {
				String json = request(params);
				return listName == null ? parser.parse(json) : parser.parseList(json, listName);
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				listener.onFailure((Exception) result);
			} else {
				// Any non-exception result is cast to BaseResult, so parse and parseList must both
				// return one.
				listener.onSuccess((BaseResult) result);
			}
		}

		private String request(String[] params) throws Exception {
			// The token always comes first; with params {"status", "a b"} the query is
			// access_token=TOKEN&status=a%20b. Names go in as they are, values through Uri.encode.
			StringBuilder query = new StringBuilder("access_token=").append(Uri.encode(accessToken));
			for (int i = 0; i < params.length; i += 2) {
				query.append('&').append(params[i]).append('=').append(Uri.encode(params[i + 1]));
			}
			boolean get = "GET".equals(method);
			HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url)
					.openConnection();
			if (!get) {
				conn.setDoOutput(true);
				if (picPath == null) {
					// Request properties are set before getOutputStream, because that call opens
					// the connection and properties can no longer change afterwards.
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.getOutputStream().write(query.toString().getBytes("UTF-8"));
				} else {
					writeMultipart(conn, params);
				}
			}
			int code = conn.getResponseCode();
			// Status 400 and above is read from the error stream, which carries the service's
			// error body.
			String body = new String(readBytes(code < 400 ? conn.getInputStream() : conn.getErrorStream()), "UTF-8");
			// The error body must be JSON; a non-JSON body throws JSONException instead, with
			// "error" and "error_code" read only from a parsed one.
			if (code >= 400) {
				JSONObject error = new JSONObject(body);
				throw new com.b.a.p(error.optString("error"), error.optInt("error_code"));
			}
			return body;
		}

		private void writeMultipart(HttpURLConnection conn, String[] params) throws Exception {
			String boundary = "----weibo" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			StringBuilder head = new StringBuilder();
			// Parts go in order: access_token, each name/value pair as plain text, then the
			// picture's header with the file's name; the file bytes and the closing boundary
			// follow.
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"access_token\"\r\n\r\n")
					.append(accessToken).append("\r\n");
			for (int i = 0; i < params.length; i += 2) {
				head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
						.append(params[i]).append("\"\r\n\r\n").append(params[i + 1]).append("\r\n");
			}
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"")
					.append(new File(picPath).getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			OutputStream out = conn.getOutputStream();
			out.write(head.toString().getBytes("UTF-8"));
			out.write(readBytes(new FileInputStream(picPath)));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}

	private static byte[] readBytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Copies in 4096-byte chunks until read returns no bytes; the finally closes the
			// stream even when a read fails.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
