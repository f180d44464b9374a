/*
 * Plain stand-in for the account (sign-in) server, intf.php: log in with a captcha round after two
 * wrong passwords, register by email, captcha image, head shot upload and lookup. Accounts live in
 * accounts.txt (user, md5 of the password, qid, nickname; tab-separated), head shots in avatars/.
 * Replies are the flat XML the app parses; tickets are the Q and T cookies.
 */
package stubs.browser;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AccountServer extends StubServer {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private String lastCaptcha;

    public AccountServer(File dir) {
        super(dir);
    }

    /** The code drawn in the last captcha image */
    public String lastCaptcha() {
        return lastCaptcha;
    }

    private File accounts() {
        return new File(dir, "accounts.txt");
    }

    private String[] account(String user) throws Exception {
        if (!accounts().exists()) return null;
        for (String line : Files.readAllLines(accounts().toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (f.length >= 4 && (f[0].equalsIgnoreCase(user) || f[2].equals(user))) return f;
        }
        return null;
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private File avatar(String qid) {
        return new File(dir, "avatars/" + qid + ".jpg");
    }

    private String avatarUrl(String qid) {
        return avatar(qid).exists() ? "http://" + host() + "/avatar/" + qid + ".jpg" : "";
    }

    private static void xml(HttpExchange ex, String... pairs) throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append('<').append(pairs[i]).append('>').append(pairs[i + 1]).append("</").append(pairs[i]).append('>');
        }
        send(ex, 200, "text/xml", sb.append("</response>").toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/avatar/")) {
            File f = new File(dir, "avatars/" + new File(path).getName());
            send(ex, f.exists() ? 200 : 404, "image/jpeg", f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0]);
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            uploadHeadShot(ex);
            return;
        }
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String method = q.getOrDefault("method", "");
        if (method.equals("UserIntf.login")) {
            login(ex, q);
        } else if (method.equals("UserIntf.registerByEmail")) {
            String user = q.get("loginemail");
            if (account(user) != null) {
                xml(ex, "errno", "1037");
                return;
            }
            String qid = String.valueOf(100000 + (accounts().exists() ? Files.readAllLines(accounts().toPath()).size() : 0));
            Files.writeString(accounts().toPath(), user + "\t" + q.get("password") + "\t" + qid + "\t" + user.split("@")[0] + "\n",
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            xml(ex, "errno", "0", "qid", qid, "username", user, "loginemail", user);
        } else if (method.equals("UserIntf.getHeadShotByQid")) {
            String[] a = account(q.getOrDefault("qid", ""));
            if (a == null) xml(ex, "errno", "1020");
            else xml(ex, "errno", "0", "head_shot", avatarUrl(a[2]));
        } else if (method.equals("UserIntf.getCaptcha")) {
            String sc = token();
            lastCaptcha = String.valueOf(1000 + random.nextInt(9000));
            captchas.put(sc, lastCaptcha);
            BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 30);
            g.setColor(Color.BLACK);
            g.drawString(lastCaptcha, 20, 20);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            ex.getResponseHeaders().set("sc", sc);
            send(ex, 200, "image/png", png.toByteArray());
        } else {
            xml(ex, "errno", "1001");
        }
    }

    private void login(HttpExchange ex, Map<String, String> q) throws Exception {
        String user = q.getOrDefault("username", "");
        if (failures.getOrDefault(user, 0) >= 2) {
            if (q.get("uc") == null) {
                xml(ex, "errno", "5010");
                return;
            }
            String code = captchas.remove(q.getOrDefault("sc", ""));
            if (code == null || !code.equals(q.get("uc"))) {
                xml(ex, "errno", "5011");
                return;
            }
        }
        String[] a = account(user);
        if (a == null || !a[1].equalsIgnoreCase(q.get("password"))) {
            failures.merge(user, 1, Integer::sum);
            xml(ex, "errno", "5009");
            return;
        }
        failures.remove(user);
        String ticketQ = token();
        tickets.put(ticketQ, a[2]);
        List<String> cookies = List.of("Q=" + ticketQ + "; path=/", "T=" + token() + "; path=/");
        ex.getResponseHeaders().put("Set-Cookie", cookies);
        xml(ex, "errno", "0", "qid", a[2], "username", a[3], "loginemail", a[0], "head_pic", avatarUrl(a[2]));
    }

    /** The user of a request that carries the Q ticket in a Cookie or Set-Cookie header */
    public String userOf(String cookies) {
        if (cookies != null) {
            for (String c : cookies.split("[;\\n]")) {
                c = c.trim();
                if (c.startsWith("Q=") && tickets.containsKey(c.substring(2))) return tickets.get(c.substring(2));
            }
        }
        return null;
    }

    private void uploadHeadShot(HttpExchange ex) throws Exception {
        String qid = null;
        for (String h : new String[] {"Cookie", "Set-Cookie"}) {
            List<String> values = ex.getRequestHeaders().get(h);
            if (values != null) for (String v : values) if (qid == null) qid = userOf(v);
        }
        Map<String, byte[]> parts = multipart(ex);
        if (qid == null || !parts.containsKey("head_shot")) {
            xml(ex, "errno", "1020");
            return;
        }
        avatar(qid).getParentFile().mkdirs();
        Files.write(avatar(qid).toPath(), parts.get("head_shot"));
        xml(ex, "errno", "0", "head_shot", avatarUrl(qid));
    }
}
