package stubs.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

/**
 * Stand-in for the configuration and update server on the rendering server's channel (setting
 * server_addr): a JDK HTTP server on 127.0.0.1 and a free port, or the rendering stand-in's own
 * server, as the app uses one address for both. A POST to /m with x-Type
 * "upgrade-<build>" gets config.json here ("${base}" is this server, "${md5}" the MD5 of
 * update.apk) with its version in x-lm, or Status 304 when the client's x-lm is that version;
 * x-Type "wap1list" gets wap1list.txt. /update/update.apk is the package. The outcome is in the
 * Status header, as the client reads it.
 */
public class ConfigServer {

    private final HttpServer server;
    private final Path dir;

    public ConfigServer(Path dir) throws IOException {
        this(dir, HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.start();
    }

    /** On the running server of the rendering stand-in, which the app reaches on the same channel. */
    public ConfigServer(Path dir, HttpServer server) {
        this.dir = dir;
        this.server = server;
        server.createContext("/m", this::channel);
        server.createContext("/update/update.apk", ex -> send(ex, 200, Files.readAllBytes(dir.resolve("update.apk"))));
    }

    /** host:port, the form of the setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void channel(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("x-Type"));
        if (type.equals("wap1list")) {
            send(ex, 200, Files.readAllBytes(dir.resolve("wap1list.txt")));
        } else if (type.startsWith("upgrade-")) {
            String doc = Files.readString(dir.resolve("config.json")).replace("${base}", "http://" + address())
                    .replace("${md5}", md5(Files.readAllBytes(dir.resolve("update.apk"))));
            String version = md5(doc.getBytes(StandardCharsets.UTF_8));
            if (version.equals(ex.getRequestHeaders().getFirst("x-lm"))) {
                send(ex, 304, null);
            } else {
                ex.getResponseHeaders().set("x-lm", version);
                send(ex, 200, doc.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(ex, 404, null);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Status", Integer.toString(status));
        ex.sendResponseHeaders(200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
