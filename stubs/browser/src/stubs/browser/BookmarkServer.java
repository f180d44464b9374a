/*
 * Stand-in for the online bookmark servers: download.php and upload.php keep each user's deflated
 * bookmark database (4-byte little-endian length, then the deflated SQLite file) with its MD5;
 * ufav/favop.php lists the current version, then the ones that uploads replaced, newest first
 * (op=getfav; src is the uploading client's code, 5 for pid=360phone, else 0), and brings one back
 * (op=recover). Users are known by the account stand-in's tickets. Files live in <dir>/<qid>/.
 */
package stubs.browser;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class BookmarkServer extends StubServer {
    private final AccountServer accounts;

    public BookmarkServer(File dir, AccountServer accounts) {
        super(dir);
        this.accounts = accounts;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    /** The bookmark file and MD5 of a user; "current" or a backup id. */
    private File file(String qid, String name) {
        return new File(dir, qid + "/" + name + ".db");
    }

    private String storedMd5(String qid) throws Exception {
        File f = file(qid, "current");
        return f.exists() ? md5(Files.readAllBytes(f.toPath())) : null;
    }

    private static void reply(HttpExchange ex, String text) throws Exception {
        send(ex, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.endsWith("/favop.php")) {
            favop(ex, query);
            return;
        }
        Map<String, byte[]> parts = multipart(ex);
        String qid = text(parts, "qid");
        String t = text(parts, "t");
        if (qid == null || t == null) {
            reply(ex, "result=-2\r\n\r\n");
            return;
        }
        if (!qid.equals(accounts.userOf(t))) {
            reply(ex, "result=-1\r\n\r\n");
            return;
        }
        String current = storedMd5(qid);
        if (path.endsWith("/download.php")) {
            if (current == null) {
                reply(ex, "result=1\r\n\r\n");
            } else if (current.equalsIgnoreCase(text(parts, "last_server_md5"))) {
                reply(ex, "result=2\r\n\r\n");
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(("result=0\r\nserver_md5=" + current + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file(qid, "current").toPath()));
                send(ex, 200, "application/octet-stream", out.toByteArray());
            }
        } else if (path.endsWith("/upload.php")) {
            byte[] data = parts.get("data");
            if (data == null || !md5(data).equalsIgnoreCase(text(parts, "local_md5"))) {
                reply(ex, "result=-3\r\n\r\n");
            } else if (current != null && !current.equalsIgnoreCase(text(parts, "last_server_md5"))) {
                reply(ex, "result=1\r\n\r\n");
            } else {
                store(qid, data, query.getOrDefault("favcount", "0"), ex.getRemoteAddress().getAddress().getHostAddress(),
                        "360phone".equals(query.get("pid")) ? "5" : "0");
                reply(ex, "result=0\r\n\r\n");
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Makes data the user's current file; the one it replaces becomes a backup. */
    private void store(String qid, byte[] data, String count, String ip, String src) throws Exception {
        File current = file(qid, "current");
        current.getParentFile().mkdirs();
        File backups = new File(dir, qid + "/backups.txt");
        File meta = new File(dir, qid + "/current.txt");
        if (current.exists()) {
            String id = String.valueOf(backups.exists() ? Files.readAllLines(backups.toPath()).size() + 1 : 1);
            Files.copy(current.toPath(), file(qid, id).toPath());
            Files.writeString(backups.toPath(), id + "\t" + md5(Files.readAllBytes(current.toPath())) + "\t"
                    + Files.readString(meta.toPath()) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        Files.write(current.toPath(), data);
        Files.writeString(meta.toPath(), (System.currentTimeMillis() / 1000) + "\t" + ip + "\t" + count + "\t" + src);
    }

    /** t holds the two ticket lines, T first. */
    private void favop(HttpExchange ex, Map<String, String> q) throws Exception {
        String qid = accounts.userOf(q.getOrDefault("t", "").replace("\r", ""));
        if (qid == null) {
            send(ex, 200, "application/json", "{\"errno\":1,\"errmsg\":\"invalid ticket\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File backups = new File(dir, qid + "/backups.txt");
        List<String> lines = backups.exists() ? Files.readAllLines(backups.toPath()) : List.of();
        StringBuilder json = new StringBuilder("{\"errno\":0,\"errmsg\":");
        if ("recover".equals(q.get("op"))) {
            boolean found = false;
            for (String line : lines) {
                String[] f = line.split("\t");
                if (f[0].equals(q.get("id")) && f[1].equals(q.get("md5"))) {
                    found = true;
                    store(qid, Files.readAllBytes(file(qid, f[0]).toPath()), f[4], ex.getRemoteAddress().getAddress().getHostAddress(), f[5]);
                }
            }
            json = new StringBuilder(found ? "{\"errno\":0,\"errmsg\":\"ok\"}" : "{\"errno\":2,\"errmsg\":\"no such backup\"}");
        } else {
            json.append("{\"fav\":[");
            String current = storedMd5(qid);
            if (current != null) { // the current version first, under the id that it keeps once replaced
                lines = new java.util.ArrayList<>(lines);
                lines.add((lines.size() + 1) + "\t" + current + "\t" + Files.readString(new File(dir, qid + "/current.txt").toPath()));
            }
            for (int i = lines.size() - 1; i >= 0; i--) {
                String[] f = lines.get(i).split("\t");
                json.append(i < lines.size() - 1 ? "," : "").append(String.format(
                        "{\"id\":\"%s\",\"qid\":\"%s\",\"uploadtime\":\"%s\",\"src\":\"%s\",\"md5\":\"%s\",\"ip\":\"%s\",\"cnt\":\"%s\"}",
                        f[0], qid, f[2], f[5], f[1], f[3], f[4]));
            }
            json.append("]}}");
        }
        send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
