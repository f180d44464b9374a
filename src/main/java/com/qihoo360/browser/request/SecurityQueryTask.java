package com.qihoo360.browser.request;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the URL-safety service about one URL (POST of the encoded {@link RequestParams}, whose
 * answer is the level as text) and hands the level to {@link #showSecurityStatus}: negative
 * unknown, zero safe, positive dangerous. A failed query gives -1. Answers are cached per URL.
 * The service address is the preference "url_safe_server_addr".
 */
public abstract class SecurityQueryTask extends AsyncTask<String, Void, Object> {
    protected final Context context;

    public SecurityQueryTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(String... urls) {
        Integer level = SoftIntegerCache.get(urls[0]);
        if (level != null) {
            return level;
        }
        level = -1;
        HttpURLConnection conn = null;
        try {
            RequestParams params = new RequestParams();
            params.urls = urls[0];
            String server = PreferenceManager.getDefaultSharedPreferences(context).getString("url_safe_server_addr",
                    "http://urlsafe.server.example/query");
            conn = (HttpURLConnection) new URL(server).openConnection();
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(params.encode());
            out.close();
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                for (int n; (n = in.read(buffer)) != -1;) {
                    body.write(buffer, 0, n);
                }
                in.close();
                level = Integer.valueOf(body.toString().trim());
                SoftIntegerCache.put(urls[0], level);
            }
        } catch (Exception e) {
            // The level stays unknown.
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return level;
    }

    protected abstract void showSecurityStatus(Integer result);
}
