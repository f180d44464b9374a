/*
 * handle runs under the object lock, as does posts(). It merges query and body parameters into one
 * map, and a body value replaces a query value of the same name. Multipart bodies are kept as
 * ISO-8859-1 bytes so that pictures pass through unchanged. Sign-in, short links and share counts
 * need no token. Any other path first needs an access_token that authorize handed out, or it gets
 * 401. Shared state is the posts, the long URLs (a short link's number is the URL's index there)
 * and follow edges stored as "a>b". Any exception becomes a 400 error JSON.
 */
package stubs.weibo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Plain stand-in for the outside microblog service (sign-in, posting, short links and their share
 * counts, friendships), for the tests and the start: a JDK HTTP server on 127.0.0.1 and a free
 * port that keeps everything in memory. Sign-in approves any account; posts() gives back what was
 * posted.
 */
public class WeiboServer {
	/** A posted status: the poster's uid, its text and the uploaded picture (null for text only). */
	public static class Post {
		public final String uid;
		public final String text;
		public final byte[] pic;

		Post(String uid, String text, byte[] pic) {
			this.uid = uid;
			this.text = text;
			this.pic = pic;
		}
	}

	private final HttpServer server;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<Post> posts = new ArrayList<Post>();
	private final List<String> longUrls = new ArrayList<String>();
	private final Set<String> follows = new HashSet<String>();

	public WeiboServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized List<Post> posts() {
		return new ArrayList<Post>(posts);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		Map<String, byte[]> p = new HashMap<String, byte[]>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), p);
		} else {
			parseForm(new String(body, "UTF-8"), p);
		}
		try {
			if (path.equals("/oauth2/authorize")) {
				authorize(ex, p);
				return;
			}
			if (path.startsWith("/s/")) {
				ex.getResponseHeaders().set("Location", longUrls.get(Integer.parseInt(path.substring(3))));
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
			if (path.equals("/2/short_url/shorten.json")) {
				String longUrl = str(p, "url_long");
				if (!longUrls.contains(longUrl)) {
					longUrls.add(longUrl);
				}
				// Short links here are this server's own /s/ address plus the list index, whereas
				// the public service hands out links on its own short domain.
				JSONObject u = new JSONObject().put("url_short", shortUrl(longUrl)).put("url_long", longUrl)
						.put("type", 0).put("result", true);
				send(ex, 200, "{\"urls\":[" + u + "]}");
				return;
			}
			if (path.equals("/2/short_url/share/counts.json")) {
				String shortUrl = str(p, "url_short");
				String longUrl = longUrls.get(Integer.parseInt(shortUrl.substring(shortUrl.lastIndexOf('/') + 1)));
				int count = 0;
				for (Post post : posts) {
					if (post.text.contains(longUrl) || post.text.contains(shortUrl)) {
						count++;
					}
				}
				JSONObject u = new JSONObject().put("url_short", shortUrl).put("url_long", longUrl)
						.put("share_counts", count);
				send(ex, 200, "{\"urls\":[" + u + "]}");
				return;
			}
			String uid = tokens.get(str(p, "access_token"));
			if (uid == null) {
				error(ex, 401, 21332, "invalid_access_token");
			} else if (path.equals("/2/statuses/update.json") || path.equals("/2/statuses/upload.json")) {
				String text = str(p, "status");
				byte[] pic = p.get("pic");
				if (path.endsWith("upload.json") && pic == null) {
					error(ex, 400, 10016, "miss required parameter (pic)");
					return;
				}
				for (Post post : posts) {
					if (post.uid.equals(uid) && post.text.equals(text)) {
						error(ex, 400, 20019, "repeated weibo text");
						return;
					}
				}
				posts.add(new Post(uid, text, pic));
				// The id is the running post count and created_at is left empty, while the public
				// API returns its own status id and the creation time.
				send(ex, 200, new JSONObject().put("id", posts.size()).put("mid", String.valueOf(posts.size()))
						.put("text", text).put("source", "stand-in").put("created_at", "")
						.put("favorited", false).put("truncated", false).put("in_reply_to_status_id", "")
						.put("in_reply_to_user_id", "").put("in_reply_to_screen_name", "")
						.put("reposts_count", 0).put("comments_count", 0).toString());
			} else if (path.equals("/2/friendships/show.json")) {
				String target = str(p, "target_id");
				send(ex, 200, new JSONObject().put("source", relation(uid, uid, target)).put("target", relation(target, uid, target))
						.toString());
			} else if (path.equals("/2/friendships/create.json")) {
				String target = str(p, "uid");
				follows.add(uid + ">" + target);
				send(ex, 200, new JSONObject().put("id", Long.parseLong(target)).put("name", target)
						.put("screen_name", target).put("location", "").put("description", "")
						.put("profile_image_url", "").put("url", "").put("followers_count", followers(target))
						.put("friends_count", 0).put("created_at", "").put("favourites_count", 0)
						.put("following", true).put("statuses_count", 0).toString());
			} else {
				error(ex, 404, 10014, "no such api");
			}
		} catch (Exception e) {
			error(ex, 400, 10008, String.valueOf(e));
		}
	}

	/**
	 * GET shows an allow form that posts back to the same address; POST signs in (any account, uid
	 * from the form or 1) and redirects to redirect_uri with the token in the fragment.
	 */
	private void authorize(HttpExchange ex, Map<String, byte[]> p) throws IOException {
		if (ex.getRequestMethod().equals("GET")) {
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			send(ex, 200, "<html><body><form method=\"post\">User id <input name=\"uid\" value=\"1\">"
					+ "<input type=\"submit\" value=\"Allow\"></form></body></html>");
			return;
		}
		String uid = p.containsKey("uid") ? str(p, "uid") : "1";
		String token = UUID.randomUUID().toString();
		tokens.put(token, uid);
		ex.getResponseHeaders().set("Location", str(p, "redirect_uri") + "#access_token=" + token
				+ "&expires_in=86400&uid=" + uid);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private String shortUrl(String longUrl) {
		return url() + "/s/" + longUrls.indexOf(longUrl);
	}

	private int followers(String uid) {
		int n = 0;
		for (String f : follows) {
			if (f.endsWith(">" + uid)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * One side of the friendship, both seen from the signed-in user: following is true when uid
	 * follows target, followed_by when target follows uid.
	 */
	private JSONObject relation(String id, String uid, String target) throws Exception {
		return new JSONObject().put("id", Long.parseLong(id)).put("screen_name", id)
				.put("following", follows.contains(uid + ">" + target))
				.put("followed_by", follows.contains(target + ">" + uid)).put("notifications_enabled", false);
	}

	private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
		send(ex, status, "{\"error_code\":" + code + ",\"error\":" + JSONObject.quote(message) + "}");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static String str(Map<String, byte[]> p, String name) throws IOException {
		byte[] value = p.get(name);
		return value == null ? "" : new String(value, "UTF-8");
	}

	private static void parseForm(String form, Map<String, byte[]> p) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes("UTF-8"));
			}
		}
	}

	/** Each part between boundaries: headers, a blank line, then the value up to the CRLF before the next boundary. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> p) throws IOException {
		String text = new String(body, "ISO-8859-1");
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			p.put(name, part.substring(headEnd + 4, part.length() - 2).getBytes("ISO-8859-1"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
