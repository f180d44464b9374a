/*
 * Reads wallpapers.tsv once into tab-split rows and starts serving right away, so address() works
 * as soon as the constructor returns. handle sends /wallpaper/tb to page, which builds the JSON
 * list as text. Any other path goes to image, which strips an optional /dr/ prefix and needs an
 * exact match with a row's path. A match is answered with a newly encoded single-colour JPEG whose
 * colour comes from the path's hash. No match gives 404.
 */
package stubs.wallpaper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the wallpaper server (setting wallpaper_server_addr): a JDK HTTP server on
 * 127.0.0.1 and a free port answering from wallpapers.tsv here (name, width*height, path).
 * /wallpaper/tb?page=N&pn=M gives page N (from 1) of M wallpapers as {response, totalnum, entry:
 * [{name, size, url}]}; each listed path gives a solid JPEG of its size, and /dr/W_H_Q/ before the
 * file name gives it fitted into W x H.
 */
public class WallpaperServer {

    private final HttpServer server;
    private final List<String[]> wallpapers = new ArrayList<>();

    public WallpaperServer(Path dir) throws IOException {
        for (String line : Files.readAllLines(dir.resolve("wallpapers.tsv")))
            if (!line.isEmpty())
                wallpapers.add(line.split("\t"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the form of the setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = path.equals("/wallpaper/tb") ? page(ex.getRequestURI().getQuery()) : image(path);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", path.equals("/wallpaper/tb") ? "application/json" : "image/jpeg");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private byte[] page(String query) {
        int page = 1, pn = 20;
        for (String p : query == null ? new String[0] : query.split("&")) {
            if (p.startsWith("page="))
                page = Integer.parseInt(p.substring(5));
            else if (p.startsWith("pn="))
                pn = Integer.parseInt(p.substring(3));
        }
        StringBuilder sb = new StringBuilder("{\"response\":1,\"totalnum\":" + wallpapers.size() + ",\"entry\":[");
        for (int i = (page - 1) * pn; i >= 0 && i < Math.min(wallpapers.size(), page * pn); i++) {
            String[] w = wallpapers.get(i);
            if (sb.charAt(sb.length() - 1) == '}')
                sb.append(',');
            sb.append("{\"name\":\"").append(w[0]).append("\",\"size\":\"").append(w[1])
                    .append("\",\"url\":\"http://").append(address()).append(w[2]).append("\"}");
        }
        return sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] image(String path) throws IOException {
        Matcher dr = Pattern.compile("^/dr/(\\d+)_(\\d+)_\\d*(/.*)$").matcher(path);
        String file = dr.matches() ? dr.group(3) : path;
        for (String[] w : wallpapers) {
            if (!w[2].equals(file))
                continue;
            String[] size = w[1].split("\\*");
            int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]);
            if (dr.matches()) {
                double scale = Math.min(Double.parseDouble(dr.group(1)) / width, Double.parseDouble(dr.group(2)) / height);
                width = Math.max(1, (int) (width * scale));
                height = Math.max(1, (int) (height * scale));
            }
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(file.hashCode() | 0x404040).getRGB();
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        }
        return null;
    }
}
