/*
 * Stand-in for the read-later server, api.php: a=common (stamp, auth) and a=readlater (add, list,
 * del, set), form posts answered with JSON and an API-RESULT header (1 = done). auth checks the
 * sign md5(stamp + qt + stamp without its last digit), qt being the account stand-in's Q ticket.
 * Each user's items are kept in <dir>/<qid>.txt (url, title, type, addtime, status; tab-separated).
 */
package stubs.browser;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadLaterServer extends StubServer {
    private final AccountServer accounts;
    private final Map<String, String> auths = new HashMap<>();

    public ReadLaterServer(File dir, AccountServer accounts) {
        super(dir);
        this.accounts = accounts;
    }

    private List<String[]> items(String qid) throws Exception {
        List<String[]> list = new ArrayList<>();
        File f = new File(dir, qid + ".txt");
        if (f.exists()) for (String line : Files.readAllLines(f.toPath())) list.add(line.split("\t", -1));
        return list;
    }

    private void save(String qid, List<String[]> items) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String[] i : items) sb.append(String.join("\t", i)).append('\n');
        Files.writeString(new File(dir, qid + ".txt").toPath(), sb.toString());
    }

    private static void json(HttpExchange ex, boolean done, JSONObject body) throws Exception {
        ex.getResponseHeaders().set("API-RESULT", done ? "1" : "0");
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void serve(HttpExchange ex) throws Exception {
        Map<String, String> p = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String m = p.getOrDefault("m", "");
        JSONObject out = new JSONObject();
        if ("common".equals(p.get("a"))) {
            long now = System.currentTimeMillis() / 1000;
            if (m.equals("stamp")) {
                json(ex, true, out.put("stamp", now));
                return;
            }
            String stamp = p.getOrDefault("stamp", "0");
            String qt = p.getOrDefault("qt", "");
            String qid = accounts.userOf("Q=" + qt);
            boolean ok = qid != null && stamp.length() > 1 && Math.abs(Long.parseLong(stamp) - now) < 600
                    && BookmarkServer.md5((stamp + qt + stamp.substring(0, stamp.length() - 1)).getBytes()).equals(p.get("sign"));
            if (ok) {
                String auth = BookmarkServer.md5((qt + System.nanoTime()).getBytes());
                auths.put(auth, qid);
                out.put("auth", auth);
            }
            json(ex, ok, out);
            return;
        }
        String qid = auths.get(p.getOrDefault("auth", ""));
        if (qid == null) {
            json(ex, false, out.put("error", "not authorized"));
            return;
        }
        List<String[]> items = items(qid);
        String url = p.get("url");
        String[] found = null;
        for (String[] i : items) if (i[0].equals(url)) found = i;
        if (m.equals("add")) {
            String addtime = String.valueOf(System.currentTimeMillis() / 1000);
            if (found != null) items.remove(found);
            items.add(new String[] {url, p.getOrDefault("title", ""), p.getOrDefault("type", "4"), addtime, "0"});
            save(qid, items);
            json(ex, true, out.put("addtime", Long.parseLong(addtime)));
        } else if (m.equals("del") || m.equals("set")) {
            if (found != null && m.equals("del")) items.remove(found);
            if (found != null && m.equals("set")) found[4] = p.getOrDefault("status", "0");
            save(qid, items);
            json(ex, found != null, out);
        } else if (m.equals("list")) {
            JSONArray list = new JSONArray();
            for (String[] i : items) {
                if (p.containsKey("status") && !i[4].equals(p.get("status"))) continue;
                if (p.containsKey("keyword") && !i[1].contains(p.get("keyword")) && !i[0].contains(p.get("keyword"))) continue;
                list.put(new JSONObject().put("url", i[0]).put("title", i[1]).put("txturl", i[0])
                        .put("type", Integer.parseInt(i[2])).put("addtime", i[3]).put("status", Integer.parseInt(i[4])));
            }
            json(ex, true, out.put("list", list).put("total", list.length()));
        } else {
            json(ex, false, out.put("error", "unknown method"));
        }
    }
}
