/*
 * Keeps a downloaded navigation page in step with a JSON config. The constructor restores the last
 * clear key and MD5 from preferences into a NavState. parse starts a NavUpdateTask, whose
 * applyUpdate compares the config's key and MD5 with that state and deletes the local page on any
 * change. It then downloads the new page, accepts it only if its MD5 matches, and persists the
 * state. getNavPageUrl lets callers locate the file.
 */
package com.qihoo360.browser.hijack;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.browser.report.ConfigParser;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NavPageManager implements ConfigParser {
    private Context context;
    private NavState state;

    public NavPageManager(Context context) {
        super();
        this.context = context;
        this.state = new NavState(this);
        this.loadState();
        Log.d("NavPager", "init infomation : key : " + this.state.key
                + " md5 :" + this.state.md5);
    }

    /**
     * Returns null while no page has been downloaded, and after applyUpdate has deleted the page.
     */
    public static String getNavPageUrl(Context context) {
        String retValue = null;
        File file = new File(context.getFilesDir(), "nav_page.html");
        Log.d("NavPager", "file path:" + file.getAbsolutePath());
        if (file.exists()) {
            retValue = "file://" + context.getFilesDir().getAbsolutePath()
                    + "/nav_page.html";
        }
        return retValue;
    }

    /**
     * Reads the same preferences file and keys that saveState writes. When no MD5 is stored, the
     * hash of the bundled html/navigation.htm asset is used instead. This way a config whose MD5
     * matches that page triggers no download, unless the key branch in applyUpdate fires. If
     * reading the asset fails, md5 stays null.
     */
    private void loadState() {
        SharedPreferences pref = this.context.getSharedPreferences(
                "qihoo_browser_guide", Context.MODE_PRIVATE);
        this.state.key = pref.getString("navpager_clear_key", null);
        this.state.md5 = pref.getString("navpager_md5", null);
        if (TextUtils.isEmpty(this.state.md5)) {
            try {
                InputStream is = context.getAssets().open(
                        "html/navigation.htm");
                byte[] bytes = StreamUtils.readAllBytes(is);
                this.state.md5 = Md5Utils.md5(bytes);
            } catch (Exception e) {
                Log.e("NavPager", "generate MD5  error ");
            }
        }
    }

    /**
     * Returns true only after the body's MD5 equals state.md5, which applyUpdate has just taken
     * from the config, and the bytes have been written to nav_page.html. A mismatch or any
     * exception returns false. The finally block still runs on the early return, closing the file
     * and shutting down the client.
     */
    private boolean downloadPage(String url) {
        boolean retValue = false;
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = HostConfig.createHttpGet(this.context, url);
        FileOutputStream fos = null;
        try {
            HttpResponse resp = client.execute(httpGet);
            InputStream is = resp.getEntity().getContent();
            byte[] bytes = StreamUtils.readAllBytes(is);
            if (bytes != null && bytes.length != 0) {
                String md5 = Md5Utils.md5(bytes);
                // The comparison ignores case, so hex digests that differ only in letter case
                // match.
                if (md5 == null || this.state.md5 == null
                        || !md5.equalsIgnoreCase(this.state.md5)) {
                    Log.e("NavPager", "nav page MD5 mismatch");
                    return false;
                }
                fos = this.context.openFileOutput("nav_page.html",
                        Context.MODE_PRIVATE);
                fos.write(bytes);
                fos.flush();
            }
            retValue = true;
        } catch (Exception e) {
            Log.e("NavPager", e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("NavPager", e.getMessage());
                }
            }
            client.getConnectionManager().shutdown();
        }
        return retValue;
    }

    /**
     * commit writes synchronously. It is called from applyUpdate, which NavUpdateTask runs in the
     * background.
     */
    private void saveState() {
        SharedPreferences pref = this.context.getSharedPreferences(
                "qihoo_browser_guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("navpager_clear_key", this.state.key);
        editor.putString("navpager_md5", this.state.md5);
        editor.commit();
    }

    private void startUpdate(JSONObject json) {
        NavUpdateTask task = new NavUpdateTask(this, json);
        task.execute();
    }

    private void deleteLocalPage() {
        context.deleteFile("nav_page.html");
    }

    /**
     * Expects clear_key.key, MD5 and website.url; a missing one throws JSONException, which is
     * only logged. Example: the stored key is k1 and the MD5 is A, and the config has key k1 and
     * MD5 B. The key branch is skipped, the MD5 branch deletes the page and sets md5 to B, and the
     * download must then hash to B.
     */
    final void applyUpdate(JSONObject json) {
        try {
            boolean updated = false;
            boolean updatePage = false;
            JSONObject jKey = (JSONObject) json.get("clear_key");
            String newkey = jKey.getString("key");
            String newmd5 = (String) json.get("MD5");
            // A new non-empty key forces deletion and a download even when the MD5 is unchanged.
            // updatePage stops the MD5 branch from repeating that work.
            if (!TextUtils.isEmpty(newkey)
                    && (this.state.key == null || !newkey
                            .equals(this.state.key))) {
                this.deleteLocalPage();
                this.state.key = newkey;
                this.state.md5 = newmd5;
                updated = true;
                updatePage = true;
                Log.d("NavPager", "delete local html file");
            }
            if (!updatePage && !newmd5.equals(this.state.md5)) {
                this.deleteLocalPage();
                this.state.md5 = newmd5;
                updated = true;
            }
            // The in-memory state has already changed here, but saveState runs only after a
            // successful download. After a failure, preferences keep the old values while the
            // local page is already gone.
            if (updated) {
                JSONObject jSite = (JSONObject) json.get("website");
                String url = (String) jSite.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Log.d("NavPager", "start download nav page file");
                    boolean result = this.downloadPage(url);
                    if (result) {
                        this.saveState();
                        Log.d("NavPager", " download nav page file success.");
                    }
                }
            } else {
                Log.d("NavPager", "MD5 same , don't require download ");
            }

        } catch (JSONException e) {
            Log.e("NavPager", e.getMessage());
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    @Override
    public boolean parse(JSONObject jo) {
        if (this.isNetworkAvailable()) {
            this.startUpdate(jo);
        }
        return true;
    }
}
