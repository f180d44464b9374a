/*
 * Stand-in for the "i like" server (intf.php?method=Rest.*, JSON answers with errno in the body
 * and as a header): the category list (categories.json), category pages of bookmarks.tsv (hot by
 * like count, latest by date, or one category), the categories a user follows (concerns.tsv),
 * a bookmark's detail and like count, and collecting (turn_bookmark; the client encodes the
 * title twice) or adding (add_bookmark, values in the Cookie header) bookmarks, kept in memory. The user is the one whose tickets the
 * Cookie's token carries, checked against the account stand-in's.
 */
package stubs.ilike;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubs.browser.StubServer;

public class IlikeServer extends StubServer {
    /** id, category, title, description, images, author, author_image_url, author_qid, album_title, like_count, pub_date */
    private final List<String[]> bookmarks = new ArrayList<>();
    /** each user's collected bookmarks: id to the title that it was collected under */
    private final Map<String, Map<String, String>> collections = new HashMap<>();
    private final Function<String, String> users;

    /** users: the qid of the account whose tickets a token holds, else null */
    public IlikeServer(File dir, Function<String, String> users) throws Exception {
        super(dir);
        this.users = users;
        for (String line : Files.readAllLines(new File(dir, "bookmarks.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) bookmarks.add(line.split("\t", -1));
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private int likes(String[] b) {
        int n = Integer.parseInt(b[9]);
        for (Map<String, String> c : collections.values()) if (c.containsKey(b[0])) n++;
        return n;
    }

    private String json(String[] b) {
        return "{\"id\":" + b[0] + ",\"title\":" + quote(b[2]) + ",\"snapshot\":" + quote(b[4]) + ",\"description\":"
                + quote(b[3]) + ",\"images\":" + quote(b[4]) + ",\"author\":" + quote(b[5]) + ",\"author_image_url\":"
                + quote(b[6]) + ",\"author_qid\":" + quote(b[7]) + ",\"album_title\":" + quote(b[8])
                + ",\"like_count\":" + likes(b) + ",\"pub_date\":" + b[10] + "}";
    }

    private static void answer(HttpExchange ex, int errno, String rest) throws Exception {
        ex.getResponseHeaders().set("errno", String.valueOf(errno));
        String body = "{\"errno\":" + errno + (errno == 0 ? "" : ",\"errmsg\":\"error " + errno + "\"") + rest + "}";
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The list from start, count long, with the total */
    private static void page(HttpExchange ex, Map<String, String> q, List<String> items) throws Exception {
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int count = Integer.parseInt(q.getOrDefault("count", "30"));
        List<String> page = items.subList(Math.min(start, items.size()), Math.min(start + count, items.size()));
        answer(ex, 0, ",\"total\":" + items.size() + ",\"data\":[" + String.join(",", page) + "]");
    }

    private String[] bookmark(String id) {
        for (String[] b : bookmarks) if (b[0].equals(id)) return b;
        return null;
    }

    @Override
    protected void serve(HttpExchange ex) throws Exception {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        Map<String, String> cookie = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) cookie.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String method = q.getOrDefault("method", "");
        if (method.equals("Rest.category_list")) {
            answer(ex, 0, ",\"data\":" + Files.readString(new File(dir, "categories.json").toPath(), StandardCharsets.UTF_8));
            return;
        }
        if (method.equals("Rest.category")) {
            String id = q.getOrDefault("id", "");
            Comparator<String[]> order = id.equals("-1") ? Comparator.comparingInt(this::likes)
                    : Comparator.comparingLong(b -> Long.parseLong(b[10]));
            page(ex, q, bookmarks.stream().filter(b -> id.startsWith("-") || b[1].equals(id)).sorted(order.reversed())
                    .map(this::json).collect(Collectors.toList()));
            return;
        }
        if (method.equals("Rest.detail")) {
            String[] b = bookmark(q.getOrDefault("id", ""));
            if (b == null) answer(ex, 404, "");
            else answer(ex, 0, ",\"data\":" + json(b));
            return;
        }
        String user = users.apply(cookie.get("token"));
        if (user == null) {
            answer(ex, 401, "");
        } else if (method.equals("Rest.concerns")) {
            List<String> items = new ArrayList<>();
            for (String line : Files.readAllLines(new File(dir, "concerns.tsv").toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f[0].equals(user)) {
                    items.add("{\"category\":{\"id\":" + quote(f[1]) + ",\"title\":" + quote(f[2]) + "},\"position\":" + items.size() + "}");
                }
            }
            page(ex, q, items);
        } else if (method.equals("Rest.turn_bookmark")) {
            if (bookmark(q.getOrDefault("id", "")) == null) {
                answer(ex, 404, "");
            } else {
                // The client encodes the title itself before the query encodes it again.
                collections.computeIfAbsent(user, k -> new HashMap<>()).put(q.get("id"),
                        URLDecoder.decode(q.getOrDefault("title", ""), StandardCharsets.UTF_8));
                answer(ex, 0, "");
            }
        } else if (method.equals("Rest.add_bookmark")) {
            String url = cookie.getOrDefault("url", "");
            if (url.isEmpty()) {
                answer(ex, 400, "");
                return;
            }
            String id = String.valueOf(1000 + bookmarks.size());
            bookmarks.add(new String[] {id, "0", cookie.getOrDefault("title", url), url, cookie.getOrDefault("img_list", ""),
                    "", "", user, "", "0", String.valueOf(System.currentTimeMillis() / 1000)});
            collections.computeIfAbsent(user, k -> new HashMap<>()).put(id, bookmark(id)[2]);
            answer(ex, 0, ",\"data\":{\"id\":" + id + "}");
        } else {
            answer(ex, 400, "");
        }
    }

    /** The bookmarks the user has collected or added, with their titles */
    public Map<String, String> collection(String qid) {
        return collections.getOrDefault(qid, new HashMap<>());
    }
}
