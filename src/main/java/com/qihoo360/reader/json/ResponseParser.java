package com.qihoo360.reader.json;

import com.qihoo360.reader.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a server answer over HTTP GET and turns it into an object.
 */
public abstract class ResponseParser {

    private volatile HttpURLConnection connection;

    /** The bytes of a 200 answer, or null on any failure. Connect and read time out after 20 s. */
    public static byte[] fetch(String url, ResponseParser owner) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            if (owner != null)
                owner.connection = c;
            if (c.getResponseCode() != 200)
                return null;
            final InputStream in = c.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            LogUtils.error(ResponseParser.class, LogUtils.getStackTraceString(e));
            return null;
        } finally {
            if (c != null)
                c.disconnect();
        }
    }

    /**
     * The body of a 200 answer, or null on any failure or after abort.
     */
    public String getResponse(String url) {
        try {
            final byte[] body = fetch(url, this);
            return body == null ? null : new String(body, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            connection = null;
        }
    }

    public void abort() {
        final HttpURLConnection c = connection;
        if (c != null)
            c.disconnect();
    }

    public abstract Object parse(String content);
}
