/*
 * Sends HTTP requests to the browser's servers through Apache HttpClient and reads their replies.
 * request() builds a multipart POST, runs it on a fresh client with 10 s connect and 20 s read
 * timeouts and returns the raw reply stream, which readResponse then drains into a UTF-8 string.
 * parseCookies turns Set-Cookie headers into a name and value map. The host map is one static map
 * that every caller shares through getHostMap.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.net.NetworkInfo;

import com.qihoo.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** HTTP requests to the browser's servers. */
public class HostConfig {
    /** The rendering server's "host:port" for access points that reach it at another address. */
    private static final HashMap hostMap = new HashMap();

    /**
     * Returns the map itself, not a copy, so an entry put by one caller is seen by all; it is a
     * plain HashMap with no locking.
     */
    public static HashMap getHostMap() {
        return hostMap;
    }

    /** The access point's name, lower case, as a connection names it. */
    public static String getApnName(NetworkInfo info) {
        return NetworkUtils.getNetworkName(info);
    }

    /**
     * Each call makes a new client; the timeouts are in milliseconds, 10000 to connect and 20000
     * waiting for data.
     */
    public static HttpClient getHttpClient() {
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        return client;
    }

    public static HttpGet createHttpGet(Context context, String url) {
        return new HttpGet(url);
    }

    public static HttpPost createPost(Context context, String url) {
        return new HttpPost(url);
    }

    /** Puts the name and value of each Set-Cookie header into map. */
    public static void parseCookies(Header[] headers, Map<String, String> map) {
        for (Header header : headers) {
            // Only the text before the first ';' is kept, dropping attributes such as Path; for
            // "sid=ab=c; Path=/" the split at the first '=' gives name "sid" and value "ab=c".
            String cookie = header.getValue().split(";")[0];
            int eq = cookie.indexOf('=');
            // eq > 0 skips pieces with no '=' or with an empty name; a later header with the same
            // name overwrites the earlier value.
            if (eq > 0) {
                map.put(cookie.substring(0, eq).trim(), cookie.substring(eq + 1).trim());
            }
        }
    }

    /** Posts params as a multipart form (File values as files) and returns the reply body. */
    public static InputStream request(Context context, String url, Map<String, Object> params, Header[] headers)
            throws IOException {
        HttpPost post = createPost(context, url);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // File values go as file parts; all others go through String.valueOf, so a null value
            // is sent as the text "null".
            if (e.getValue() instanceof File) {
                entity.addPart(e.getKey(), new FileBody((File) e.getValue()));
            } else {
                entity.addPart(e.getKey(), new StringBody(String.valueOf(e.getValue()), Charset.forName("UTF-8")));
            }
        }
        post.setEntity(entity);
        // With null headers the request keeps its defaults; otherwise setHeaders replaces the
        // post's headers with the given ones.
        if (headers != null) {
            post.setHeaders(headers);
        }
        HttpResponse response = getHttpClient().execute(post);
        // The status code is not looked at, so an error reply's body comes back the same way; the
        // caller owns this stream and closes it, for example through readResponse(is, true).
        return response.getEntity().getContent();
    }

    /**
     * Reads to the end and decodes the whole body at once as UTF-8, so a multibyte character split
     * across two 1024-byte reads still decodes whole; the stream is closed only when close is
     * true, and then even if a read throws.
     */
    public static String readResponse(InputStream is, boolean close) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        try {
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (close) {
                is.close();
            }
        }
        return out.toString("UTF-8");
    }
}
