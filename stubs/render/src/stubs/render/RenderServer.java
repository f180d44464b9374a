package stubs.render;

import com.qihoo360.browser.privatebrowser.crypto.DecryptInputStream;
import com.qihoo360.browser.privatebrowser.crypto.EncryptOutputStream;
import com.qihoo360.browser.privatebrowser.crypto.SegmentInputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the outside page-rendering server of the save-traffic mode (the app's
 * "server_addr"): a JDK HTTP server on 127.0.0.1 and a free port. It takes the client's POST as
 * SocketPageRequest writes it, fetches the page named by its "url" parameter (only from this
 * machine; /site/ serves the files of a small site folder), and answers in the framed format
 * that PageRequest and ContentLoader read: a gzip header block, then the gzip-compressed and
 * encrypted tag stream with the page header (tag 16), one tag per line of text (64) or link text
 * (65, its link id sent as command 32), one per image (69) and the image bytes (100). It lays
 * text out in plain 480-pixel lines and renders nothing else of the page. A file that is no HTML
 * page goes back as a download (status 302, its address in x-Jump), which the client fetches.
 */
public class RenderServer {
    static final int WIDTH = 480, LINE = 24, CHARS = 40;
    private static final Pattern TOKEN = Pattern.compile(
            "(?is)<title>(.*?)</title>|<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>"
            + "|<img\\s[^>]*src=\"([^\"]*)\"[^>]*>|<(br|/p|p|/div|/h\\d)\\b[^>]*>"
            + "|<script\\b.*?</script>|<style\\b.*?</style>|<form\\b([^>]*)>|<input\\b([^>]*)>|<[^>]*>|([^<]+)");
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private final Path site;
    private HttpServer server;
    /** The last form of each page, by the page's address. */
    private final Map<String, Form> forms = new ConcurrentHashMap<>();
    /** Files the client uploaded before a post, by the id it gives them ("control id.extension"). */
    private final Map<String, ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    /** The uploaded files' names, by the same id. */
    private final Map<String, String> uploadNames = new ConcurrentHashMap<>();

    /** A form: where it goes, how (post, multipart) and the names of its controls, control id 1000 + index. */
    static class Form {
        final String action;
        final boolean post, multipart;
        final List<String> names = new ArrayList<>();

        Form(String action, String method, String enctype) {
            this.action = action;
            this.post = method.equalsIgnoreCase("post");
            this.multipart = post && enctype.equalsIgnoreCase("multipart/form-data");
        }
    }

    public RenderServer(Path site) {
        this.site = site;
    }

    /** Starts the server; returns "127.0.0.1:port" for the app's "server_addr". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/site/", ex -> {
            Path file = site.resolve(ex.getRequestURI().getPath().substring(6)).normalize();
            byte[] data = file.startsWith(site) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            String type = java.net.URLConnection.guessContentTypeFromName(file.toString());
            ex.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
            if (data != null) {
                ex.getResponseBody().write(data);
            }
            ex.close();
        });
        // the site's search page: it shows the query or the posted form it was given, and the method
        server.createContext("/site/echo", ex -> {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] posted = ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestMethod().equals("POST") ? new String(posted, StandardCharsets.UTF_8)
                    : ex.getRequestURI().getRawQuery();
            String q = type.startsWith("multipart/form-data") ? parts(posted, type.substring(type.indexOf("boundary=") + 9))
                    : raw == null ? "" : URLDecoder.decode(raw, "UTF-8");
            q = q.startsWith("q=") ? q.substring(2) : q;
            byte[] page = ("<html><head><title>Search</title></head><body><p>You searched for: " + q
                    + " (" + ex.getRequestMethod() + ")</p></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
        // file upload in chunks, as FileUploader sends them: size, count, index, length, bytes
        server.createContext("/w", ex -> {
            DataInputStream in = postData(ex.getRequestBody().readAllBytes(), new String[1]);
            in.readUTF();
            in.readInt();
            in.readInt();
            int index = in.readInt();
            byte[] chunk = new byte[in.readInt()];
            in.readFully(chunk);
            String fid = ex.getRequestHeaders().getFirst("x-fid");
            if (index == 1) {
                uploads.put(fid, new ByteArrayOutputStream());
                uploadNames.put(fid, ex.getRequestHeaders().getFirst("x-zmctrl-fname"));
            }
            uploads.get(fid).write(chunk);
            ex.getResponseHeaders().add("Status", "200");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.createContext("/", this::render);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        })); // the renderer fetches from /site/ of this server
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String siteUrl(String page) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/site/" + page;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server, for the configuration stand-in that shares its address (server_addr). */
    public HttpServer server() {
        return server;
    }

    private void render(HttpExchange ex) throws IOException {
        byte[] request = ex.getRequestBody().readAllBytes();
        String url = null;
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("url=")) {
                // PageRequest encodes the URL before the query builder encodes it again
                url = URLDecoder.decode(URLDecoder.decode(pair.substring(4), "UTF-8"), "UTF-8");
            }
        }
        String[] type = new String[1];
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        if (url != null) {
            url = submitted(request, url, type, posted);
        }
        byte[] page = url == null ? null : fetch(url, type, posted.toByteArray());
        if (page != null && (String.valueOf(type[0]).startsWith("text/vnd.wap.wml")
                || new String(page, StandardCharsets.UTF_8).contains("<!DOCTYPE wml"))) {
            // a WML deck (its content type or document type): the client loads it itself in its
            // WAP engine (direct connection, type 1)
            ex.getResponseHeaders().add("Direct-Connection", url);
            ex.getResponseHeaders().add("X-DirectType", "1");
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        if (page != null && type[0] != null && !type[0].startsWith("text/html")) {
            // not a page: the client downloads it from its address
            ex.getResponseHeaders().add("Status", "302");
            ex.getResponseHeaders().add("x-Jump", url);
            ex.getResponseHeaders().add("x-MimeType", type[0]);
            ex.getResponseHeaders().add("x-Loaded-Size", "" + page.length);
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        if (page == null) {
            // the error document (document type 2), which the client shows as its error page
            byte[] error = ("<?xml version=\"1.0\"?><error><code>404</code><name>Not Found</name>"
                    + "<description>The page was not found on its server.</description></error>").getBytes("UTF-8");
            ex.getResponseHeaders().add("Status", "404");
            ex.getResponseHeaders().add("x-Doc-Type", "2");
            ex.sendResponseHeaders(200, error.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(error);
            }
            return;
        }
        int[] loaded = {page.length};
        byte[] doc = tags(url, new String(page, StandardCharsets.UTF_8), loaded);
        byte[] packed = gzip(encrypt(doc));
        byte[] header = ("x-Compress-Length:" + packed.length + "\r\ncryptxt:1\r\n\r\n").getBytes("UTF-8");
        byte[] packedHeader = gzip(header);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeShort(1);
        out.writeInt(header.length);
        out.writeInt(packedHeader.length);
        out.write(packedHeader);
        out.write(packed);
        out.close();
        ex.getResponseHeaders().add("x-Doc-Length", "" + doc.length);
        ex.getResponseHeaders().add("x-Doc-Type", "0");
        ex.getResponseHeaders().add("x-Loaded-Size", "" + loaded[0]); // what the page and its images took
        ex.getResponseHeaders().add("Status", "0");
        ex.sendResponseHeaders(200, body.size());
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body.toByteArray());
        }
    }

    /**
     * A request whose method (its "httptype" header) is POST sends a page's form: the values of its
     * controls (control id, text) follow the encrypted header block (as PageRequest.buildBody writes
     * it), none when no control has one: they go to the form's action, which is the page to render
     * then: as its query, or for a post form as the body (posted) of that type (type[0]), an
     * uploaded file's bytes in a multipart form. A GET renders the page itself.
     */
    private String submitted(byte[] request, String url, String[] type, ByteArrayOutputStream posted) throws IOException {
        if (request.length == 0) {
            return url;
        }
        String[] headers = {""};
        DataInputStream in;
        String page;
        try {
            in = postData(request, headers);
            page = in.readUTF();
        } catch (EOFException e) { // no values: the page's own address, and the values' end (id 0) alone
            in = new DataInputStream(new ByteArrayInputStream(new byte[4]));
            page = url;
        }
        if (!headers[0].contains("httptype:POST\r\n")) {
            return url;
        }
        Form form = forms.get(page);
        StringBuilder query = new StringBuilder();
        String boundary = "render" + System.nanoTime();
        for (int id = in.readInt(); id != 0 && form != null; id = in.readInt()) {
            String value = in.readUTF();
            if (id < 1000 || id - 1000 >= form.names.size()) {
                continue;
            }
            String name = form.names.get(id - 1000);
            boolean file = uploads.containsKey(value);
            if (form.multipart) {
                posted.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                        + (file ? "; filename=\"" + uploadNames.get(value) + "\"" : "") + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                posted.write(file ? uploads.get(value).toByteArray() : value.getBytes(StandardCharsets.UTF_8));
                posted.write("\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                query.append(query.length() == 0 ? "" : "&").append(name).append('=')
                        .append(URLEncoder.encode(file ? uploadNames.get(value) : value, "UTF-8"));
            }
        }
        if (form == null) {
            return url;
        } else if (form.multipart) {
            posted.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            type[0] = "multipart/form-data; boundary=" + boundary;
        } else if (form.post) {
            posted.write(query.toString().getBytes(StandardCharsets.UTF_8));
            type[0] = "application/x-www-form-urlencoded";
        }
        return form.post ? form.action : form.action + (form.action.contains("?") ? "&" : "?") + query;
    }

    /**
     * The client's data after the encrypted block of request headers (their text in headers[0])
     * and ids; it starts with the address of the page the data comes from. EOFException when the
     * request has no data.
     */
    private static DataInputStream postData(byte[] request, String[] headers) throws IOException {
        DecryptInputStream dec = new DecryptInputStream(new ByteArrayInputStream(request));
        dec.setKey(SegmentInputStream.key, SegmentInputStream.iv);
        DataInputStream in = new DataInputStream(dec);
        in.readShort();
        headers[0] = new String(in.readNBytes(in.readInt()), StandardCharsets.UTF_8);
        for (int i = 0; i < 4; i++) {
            in.readInt();
        }
        for (int i = 0; i < 4; i++) {
            in.readUTF();
        }
        return in;
    }

    private static String attr(String attributes, String name, String missing) {
        Matcher m = ATTR.matcher(attributes);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                return m.group(2);
            }
        }
        return missing;
    }

    /** A multipart form's parts as name=value, a file as name=file name (size, MD5), joined by &. */
    private static String parts(byte[] body, String boundary) throws IOException {
        StringBuilder out = new StringBuilder();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            try {
                out.append(out.length() == 0 ? "" : "&").append(name.group(1)).append('=').append(name.group(3) == null
                        ? new String(value, StandardCharsets.UTF_8) : name.group(3) + " (" + value.length + " bytes, MD5 "
                        + java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(value)) + ")");
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }
        return out.toString();
    }

    private static byte[] fetch(String url) {
        return fetch(url, new String[1], new byte[0]);
    }

    /**
     * The bytes at url, its content type in type[0]; null when it is not there. A post body is
     * posted with the type that type[0] gives.
     */
    private static byte[] fetch(String url, String[] type, byte[] post) {
        try {
            URL u = new URL(url);
            if (!"127.0.0.1".equals(u.getHost()) && !"localhost".equals(u.getHost())) {
                return null;
            }
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            if (type[0] != null) { // a posted form
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type[0]);
                c.getOutputStream().write(post);
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            type[0] = c.getContentType();
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Lays the page out in lines and writes its tag stream; adds the images' sizes to loaded. */
    private byte[] tags(String url, String html, int[] loaded) throws IOException {
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(doc);
        List<byte[]> images = new ArrayList<>();
        String title = "";
        int y = 0, x = 0, link = 0;
        Form form = null;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream tags = new DataOutputStream(body);
        Matcher m = TOKEN.matcher(html);
        while (m.find()) {
            if (m.group(1) != null) {
                title = m.group(1).trim();
            } else if (m.group(2) != null) {
                int id = ++link;
                tag(tags, 32, t -> {
                    t.writeInt(id);
                    t.writeUTF(URI.create(url).resolve(m.group(2)).toString());
                });
                int[] pos = text(tags, strip(m.group(3)), x, y, link);
                x = pos[0];
                y = pos[1];
            } else if (m.group(4) != null) {
                byte[] img = fetch(URI.create(url).resolve(m.group(4)).toString());
                BufferedImage bi = img == null ? null : ImageIO.read(new ByteArrayInputStream(img));
                loaded[0] += img == null ? 0 : img.length;
                if (bi != null) {
                    int id = images.size();
                    images.add(img);
                    int top = x > 0 ? y + LINE : y;
                    tag(tags, 69, t -> {
                        t.writeInt(id);
                        t.writeShort(0);
                        t.writeInt(top);
                        t.writeShort(bi.getWidth());
                        t.writeShort(bi.getHeight());
                        t.writeInt(id);
                        t.writeByte(0);
                    });
                    y = top + bi.getHeight();
                    x = 0;
                }
            } else if (m.group(5) != null) {
                if (x > 0) {
                    y += LINE;
                    x = 0;
                }
            } else if (m.group(6) != null) {
                form = new Form(URI.create(url).resolve(attr(m.group(6), "action", "")).toString(),
                        attr(m.group(6), "method", "get"), attr(m.group(6), "enctype", ""));
                forms.put(url, form);
            } else if (m.group(7) != null && form != null) {
                int top = x > 0 ? y + LINE : y;
                String type = attr(m.group(7), "type", "text");
                int id = 1000 + form.names.size();
                form.names.add(attr(m.group(7), "name", ""));
                boolean button = type.equals("submit");
                String value = attr(m.group(7), "value", button ? "Submit" : "");
                tag(tags, 66, t -> {
                    t.writeInt(id);
                    t.writeByte(button ? 7 : type.equals("password") ? 1 : type.equals("file") ? 2 : 0);
                    t.writeShort(0);
                    t.writeInt(top);
                    t.writeShort(button ? 120 : 240);
                    t.writeShort(LINE);
                    t.writeShort(16);
                    t.writeUTF(value);
                    if (type.equals("file")) {
                        t.writeUTF("");
                        t.writeShort(0);
                    } else if (!button) {
                        t.writeByte(0);
                        t.writeShort(0);
                    }
                });
                x = 0;
                y = top + LINE;
            } else if (m.group(8) != null) {
                int[] pos = text(tags, strip(m.group(8)), x, y, 0);
                x = pos[0];
                y = pos[1];
            }
        }
        tags.close();
        int height = y + (x > 0 ? LINE : 0);
        String pageTitle = title;
        tag(out, 16, t -> {
            t.writeInt(0);
            t.writeUTF("");
            t.writeUTF("");
            t.writeUTF("");
            t.writeInt(160); // the page's dpi: it is laid out in pixels of a 160-dpi screen
            t.writeInt(height);
            t.writeUTF(url);
            t.writeUTF(pageTitle);
        });
        out.write(body.toByteArray());
        tag(out, 100, t -> {
            for (int i = 0; i < images.size(); i++) {
                t.writeInt(i);
                t.writeInt(images.get(i).length);
                t.writeByte(0);
                t.write(images.get(i));
            }
        });
        out.close();
        return doc.toByteArray();
    }

    private static String strip(String s) {
        return s.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").replace("&amp;", "&")
                .replace("&lt;", "<").replace("&gt;", ">");
    }

    /** Writes text from column x of line y on, wrapped at CHARS; returns the next x and y. */
    private static int[] text(DataOutputStream tags, String text, int x, int y, int link) throws IOException {
        if (text.trim().isEmpty()) {
            return new int[] {x, y};
        }
        int col = x / (WIDTH / CHARS);
        String rest = col == 0 ? text.stripLeading() : text;
        while (!rest.isEmpty()) {
            int n = Math.min(rest.length(), CHARS - col);
            if (n < rest.length() && rest.lastIndexOf(' ', n) > 0) {
                n = rest.lastIndexOf(' ', n) + 1; // wraps at a space
            }
            String part = rest.substring(0, n);
            int left = col * (WIDTH / CHARS), top = y;
            tag(tags, link > 0 ? 65 : 64, t -> {
                t.writeShort(left);
                t.writeInt(top);
                t.writeShort(part.length() * (WIDTH / CHARS));
                t.writeShort(LINE);
                t.writeByte(link > 0 ? 4 : 0);
                t.writeInt(link > 0 ? 0x0000EE : 0x000000);
                t.writeUTF(part);
                if (link > 0) {
                    t.writeInt(link);
                }
                t.writeShort(16);
            });
            col += n;
            rest = rest.substring(n);
            if (!rest.isEmpty() || col >= CHARS) {
                col = 0;
                y += LINE;
                rest = rest.stripLeading();
            }
        }
        return new int[] {col * (WIDTH / CHARS), y};
    }

    interface Body {
        void write(DataOutputStream t) throws IOException;
    }

    /** One tag: its id, the length of its fields, its fields. */
    private static void tag(DataOutputStream out, int id, Body body) throws IOException {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(fields);
        body.write(f);
        f.close();
        out.writeByte(id);
        out.writeInt(fields.size());
        out.write(fields.toByteArray());
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] encrypt(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EncryptOutputStream enc = new EncryptOutputStream(out);
        enc.setKey(SegmentInputStream.key, SegmentInputStream.iv);
        enc.write(data, 0, data.length);
        enc.close();
        return out.toByteArray();
    }
}
