package stubs.wapsite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for a WAP site: a JDK HTTP server on 127.0.0.1 and a free port that serves the WML
 * files of a folder as text/vnd.wap.wml. Each answer sets the cookie "visits" to one more than the
 * request carried, and "$(visits)" in a page is replaced by the count the request carried, so a
 * page shows whether the client kept its cookie.
 */
public class WapSiteServer {
    private final Path site;
    private HttpServer server;

    public WapSiteServer(Path site) {
        this.site = site;
    }

    /** Starts the server; returns its base URL ("http://127.0.0.1:port/"). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Path file = site.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(site) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            int visits = 0;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    if (pair.trim().startsWith("visits=")) {
                        visits = Integer.parseInt(pair.trim().substring(7));
                    }
                }
            }
            byte[] page = new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                    .replace("$(visits)", String.valueOf(visits)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/vnd.wap.wml; charset=utf-8");
            ex.getResponseHeaders().add("Set-Cookie", "visits=" + (visits + 1) + "; path=/");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
