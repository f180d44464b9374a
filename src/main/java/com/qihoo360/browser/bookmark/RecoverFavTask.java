/*
 * Sends a recover request for one bookmark record to a profile server on a background thread, then
 * passes the success flag to onRecovered, which subclasses implement, on the UI thread.
 * doInBackground calls recover, which calls postRecover and turns any exception into false. The
 * server host comes from the default shared preferences key profile_server_addr, and buildHeader
 * reshapes the credentials string into the t parameter.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.preference.PreferenceManager;
import android.os.AsyncTask;

import com.qihoo.appstore.core.DebugLog;
import com.qihoo360.browser.privatebrowser.wap.WapNetWorker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecoverFavTask extends AsyncTask<BookmarkRecord, Void, Boolean> {
    /**
     * Must hold at least two newline-separated lines, or buildHeader throws and the task reports
     * false.
     */
    private String credentials;
    private Context context;

    public RecoverFavTask(Context context, String credentials) {
        this.context = context;
        this.credentials = credentials;
    }

    /**
     * Only the first record is sent. An empty params array throws inside the try and yields false.
     */
    protected Boolean recover(BookmarkRecord... params) {
        try {
            return postRecover(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(BookmarkRecord... params) {
        return recover(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRecovered(result);
    }

    protected abstract void onRecovered(Boolean result);

    /**
     * Every field travels in the query string of a POST with no body: addTime as uploadtime, tags
     * as md5, name as id, iconUrl as src and remark as cnt. A remark of "--" is sent as the text
     * null.
     */
    private Boolean postRecover(BookmarkRecord br) {
        String srcUrl = String.format("http://%s/ufav/favop.php?filetype=2&pid=PRODUCT_ID&op=recover&cf=9" +
                "&t=%s" +
                "&uploadtime=%s" +
                "&md5=%s" +
                "&id=%s" +
                "&src=%s" +
                "&cnt=%s", PreferenceManager.getDefaultSharedPreferences(context).getString("profile_server_addr", "profile.example"),
                URLEncoder.encode(buildHeader(credentials)),
                URLEncoder.encode(String.valueOf(br.addTime)),
                URLEncoder.encode(br.tags),
                URLEncoder.encode(br.name),
                URLEncoder.encode(br.iconUrl),
                URLEncoder.encode("--".equals(br.remark)?"null":br.remark)
                );

        org.apache.http.HttpEntity entity = null;
        HttpPost request = null;

        try {
            org.apache.http.client.HttpClient client = new DefaultHttpClient();
            HttpHost proxy = WapNetWorker.getProxyHost(context);
            if (null != proxy) {
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }
            request = new HttpPost(srcUrl);
            org.apache.http.HttpResponse response = client.execute(request);
            // Success needs HTTP 200 and a JSON body whose errno is present and equal to 0. Any
            // other status is logged and gives false.
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                entity = response.getEntity();
                String json = readEntity(entity);
                JSONObject jo = new JSONObject(json);
                return jo.has("errno") && jo.getInt("errno") == 0;
            }
            else {
                DebugLog.error("AsyncRecoverFavHistory", "http code=" + response.getStatusLine()
                        .getStatusCode());
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, releasing the response content and aborting the request.
            try {
                if (entity != null) {
                    entity.consumeContent();
                }
            } catch (IOException e) {
            }

            if (request != null) {
                request.abort();
            }
        }
        return false;
    }

    /**
     * Swaps the first two lines and ends each with CRLF, so lines A and B become "B\r\nA\r\n".
     * Lines after the second are dropped.
     */
    public static String buildHeader(String syninfo) {
        String[] ar = syninfo.split("\n");
        return String.format("%s\r\n%s\r\n", ar[1], ar[0]);
    }

    /**
     * Reads the whole entity into memory in 1024-byte chunks and decodes it with the platform
     * default charset.
     */
    public static String readEntity(org.apache.http.HttpEntity entity) throws IOException {
        byte[] tmp = new byte[1024];
        InputStream is = entity.getContent();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int len = 0;
        while ((len = is.read(tmp, 0, 1024)) != -1) {
            buffer.write(tmp, 0, len);
        }
        tmp = buffer.toByteArray();
        return new String(tmp);
    }

}
