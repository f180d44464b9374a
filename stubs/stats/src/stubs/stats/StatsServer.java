package stubs.stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the UX statistics endpoint (setting log_server_addr): a JDK HTTP server on 127.0.0.1
 * and a free port. A report is a GET with urt=hipt and hip=date-D,key-count_key-count...; the counts
 * are added up per day and key (counts()), and anything else is refused with 400.
 */
public class StatsServer {

    private final HttpServer server;
    /** day -> key -> count */
    private final Map<String, Map<String, Integer>> counts = new TreeMap<>();

    public StatsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port/path, the form of the setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort() + "/uxlog";
    }

    public synchronized Map<String, Map<String, Integer>> counts() {
        return new TreeMap<>(counts);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0)
                q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String hip = q.get("hip");
        int status = 400;
        if ("hipt".equals(q.get("urt")) && hip != null && hip.startsWith("date-") && hip.indexOf(',') > 0) {
            String day = hip.substring(5, hip.indexOf(','));
            synchronized (this) {
                Map<String, Integer> dayCounts = counts.computeIfAbsent(day, d -> new TreeMap<>());
                for (String item : hip.substring(hip.indexOf(',') + 1).split("_")) {
                    int dash = item.lastIndexOf('-');
                    if (dash > 0)
                        dayCounts.merge(item.substring(0, dash), Integer.parseInt(item.substring(dash + 1)), Integer::sum);
                }
            }
            status = 200;
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }
}
