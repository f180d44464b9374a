package stubs.urlsafe;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside URL-safety service that the download dialog's security row asks: a JDK
 * HTTP server on 127.0.0.1 and a free port. It reads the app's request (a 10-byte header, then
 * name=value lines with "urls="), looks the URL's host up in a list file ("host level" lines; a
 * listed domain covers its subdomains) and answers the level as text, -1 when the host is not
 * listed.
 */
public class UrlSafeServer {
    private final Map<String, Integer> levels = new LinkedHashMap<>();
    private HttpServer server;

    public UrlSafeServer(Path list) throws IOException {
        for (String line : Files.readAllLines(list)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !parts[0].startsWith("#")) {
                levels.put(parts[0], Integer.valueOf(parts[1]));
            }
        }
    }

    /** Starts the server and returns the address for the app's "url_safe_server_addr". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/query", ex -> {
            byte[] answer = String.valueOf(level(urlOf(read(ex.getRequestBody())))).getBytes("UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            OutputStream out = ex.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/query";
    }

    public void stop() {
        server.stop(0);
    }

    int level(String url) {
        String host = url == null ? null : URI.create(url).getHost();
        for (String h = host; h != null; h = h.contains(".") ? h.substring(h.indexOf('.') + 1) : null) {
            if (levels.containsKey(h)) {
                return levels.get(h);
            }
        }
        return -1;
    }

    private static String urlOf(byte[] request) {
        if (request.length < 10) {
            return null;
        }
        for (String line : new String(request, 10, request.length - 10).split("\r\n")) {
            if (line.startsWith("urls=")) {
                return line.substring(5);
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toByteArray();
    }
}
