/*
 * Keeps a list of time-windowed splash screens, with their images cached as files in a private app
 * directory and their records kept as one '<'-delimited string in shared preferences. The
 * constructor loads that string into localSplashes. parse stores a server JSON config and calls
 * refresh, which drops expired local entries and starts a background task that runs updateSplash.
 * updateSplash turns the config's data array into entries, drops those already ended or sharing a
 * start time with a local entry, downloads both images for each, and rewrites the stored string
 * with the new entries first and the current local ones after. getActiveSplash returns drawables
 * for the first local entry whose window contains the current time, and localSplashes is locked on
 * its own monitor because the update runs on a worker thread.
 */
package com.qihoo360.browser.hijack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.qihoo360.browser.report.ConfigParser;
import com.qihoo360.browser.util.DeviceUtils;
import com.qihoo360.browser.util.HostConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashManager implements ConfigParser {
    /**
     * Cached entries rebuilt from preferences; outside loadLocalData, which runs only from the
     * constructor, each read or write holds this list's monitor.
     */
    private ArrayList<ResourceInfo> localSplashes;
    private Activity activity;
    /**
     * Set by parse; while it is null fetchServerSplashes returns null and updateSplash does
     * nothing.
     */
    private JSONObject serverConfig = null;

    public SplashManager(Activity activity) {
        this.localSplashes = new ArrayList<ResourceInfo>();
        this.activity = activity;

        // Filling the list here lets getActiveSplash answer from stored entries before any server
        // config arrives.
        loadLocalData();
    }

    /**
     * Returns the decoded image, or null when the request fails or the stream cannot be decoded;
     * exceptions are logged, not thrown, and the per-call client is shut down in finally.
     */
    private Bitmap downloadBitmap(String url) {
        HttpClient httpClient = new DefaultHttpClient();

        Bitmap splashImg = null;
        InputStream is = null;
        try {
            HttpResponse response = httpClient.execute(HostConfig.createHttpGet(activity, url));
            is = response.getEntity().getContent();

            splashImg = BitmapFactory.decodeStream(is);
            Log.d("Splasher", "get server splash..");
        } catch (Exception e) {
            Log.e("Splasher", e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e("Splasher", "downloadBitmap finally", e);
            }
            httpClient.getConnectionManager().shutdown();
        }

        return splashImg;
    }

    /**
     * Writes the image into the private splash directory and returns its absolute path, or null
     * for a null image or a failed write; the content is PNG whatever the file suffix, and the
     * file name is the current time in milliseconds.
     */
    private synchronized String saveBitmap(Bitmap img) {
        String absolutePath = null;

        if (img != null) {
            File dir = activity.getDir("qihoo_browse_splash", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String filename = System.currentTimeMillis() + ".bmp";
            File f = new File(dir, filename);
            absolutePath = f.getAbsolutePath();
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bos = null;
            try {
                fileOutputStream = new FileOutputStream(f);
                bos = new BufferedOutputStream(fileOutputStream);
                // PNG is lossless, so the quality argument of 100 has no effect.
                img.compress(CompressFormat.PNG, 100, bos);
                bos.flush();
            } catch (FileNotFoundException e) {
                Log.e("Splasher", e.getMessage());
                // Returning null makes downloadSplashImages leave the entry unchanged and report
                // failure.
                absolutePath = null;
            } catch (IOException e) {
                e.printStackTrace();
                absolutePath = null;
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    Log.e("Splasher", "saveSplashBmp finally", e);
                }
            }
        }

        return absolutePath;
    }

    /**
     * The record layout is start<end<url<backgroundUrl<, which loadLocalData reads back in fours. No field
     * may contain '<', or the groups shift.
     */
    private String serializeSplash(ResourceInfo ri) {
        StringBuffer strBf = new StringBuffer();
        // Dates go through formatDate so that loadLocalData can read them back with parseDate.
        strBf.append(formatDate(ri.getStartTime())).append("<");
        strBf.append(formatDate(ri.getEndTime())).append("<");
        strBf.append(ri.getUrl()).append("<");
        strBf.append(ri.getBackgroundUrl()).append("<");

        return strBf.toString();
    }

    /**
     * Produces a fixed 14-digit yyyyMMddHHmmss string in the device's time zone; for example month
     * 3 and hour 9 come out as 03 and 09, keeping every field at the width parseDate slices by
     * position.
     */
    private String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuffer strBf = new StringBuffer();

        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, so one is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);

        strBf.append(year);

        if (month < 10) {
            strBf.append(0);
        }
        strBf.append(month);

        if (day < 10) {
            strBf.append(0);
        }
        strBf.append(day);

        if (h < 10) {
            strBf.append(0);
        }
        strBf.append(h);

        if (min < 10) {
            strBf.append(0);
        }
        strBf.append(min);

        if (s < 10) {
            strBf.append(0);
        }
        strBf.append(s);

        return strBf.toString();
    }

    /**
     * Keeps only server entries whose two images were both saved, then replaces the stored string
     * with those entries followed by all current local ones. The in-memory list is not extended,
     * so new entries reach getActiveSplash only after a later loadLocalData.
     */
    private void saveSplashes(ArrayList<ResourceInfo> serverSplash) {
        StringBuffer prefsSplashList = new StringBuffer();
        for (int i = 0; i < serverSplash.size(); i++) {
            final ResourceInfo ri = serverSplash.get(i);

            // On success the entry's URLs have been replaced by local file paths, so the stored
            // record points at the cached files.
            if (downloadSplashImages(ri)) {
                Log.d("Splasher", "save SplashBmp ..");
                prefsSplashList.append(serializeSplash(ri));
            }
        }

        // get old prefs data
        synchronized (localSplashes) {
            for (int i = 0; i < localSplashes.size(); i++) {
                ResourceInfo ri = localSplashes.get(i);
                prefsSplashList.append(serializeSplash(ri));
            }
        }

        // save prefs to sharedPreferences
        SharedPreferences.Editor editor = activity.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE).edit();
        editor.putString("splash_infos", prefsSplashList.toString());
        // commit writes synchronously and replaces the whole previous value of splash_infos.
        editor.commit();
    }

    /**
     * Builds an entry from one server object with start_time, ending_time, a path object keyed by
     * density, and bg_path. A missing key throws JSONException, which fetchServerSplashes handles
     * by dropping the whole list.
     */
    private ResourceInfo parseSplash(JSONObject splashObj) throws JSONException {
        ResourceInfo ri = null;

        String startTime = (String) splashObj.get("start_time");
        String endTime = (String) splashObj.get("ending_time");
        JSONObject pathObj = (JSONObject) splashObj.get("path");
        String bgPath = (String) splashObj.get("bg_path");

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        String path = null;
        // On devices matching these DeviceUtils checks the m9 URL is used; getString throws if
        // that key is absent, so there is no fallback to a density key.
        if (DeviceUtils.isM9Device() || DeviceUtils.isM9LikeDevice()) {
            path = pathObj.getString("m9");
        }

        //根据屏幕密度取对应的图片url
        if (path == null) {
            // Low, medium and high densities use their own keys; any other density, higher ones
            // included, uses the hdpi URL.
            switch (dm.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    path = pathObj.getString("ldpi");
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    path = pathObj.getString("mdpi");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    path = pathObj.getString("hdpi");
                    break;
                default:
                    path = pathObj.getString("hdpi");
                    Log.d("Splasher", "use default splash :" + dm.densityDpi);
                    break;
            }
        }

        if (path == null) {
            // 没有匹配的图片地址，直接忽略该条数据
            return ri;
        }
        // parseDate errors such as a short or non-numeric time string are caught here, so a bad
        // date drops only this entry.
        try {
            ri = new ResourceInfo();
            ri.setUrl(path);
            ri.setStartTime(parseDate(startTime));
            ri.setEndTime(parseDate(endTime));
            ri.setBackgroundUrl(bgPath);
        } catch (Exception e) {
            Log.e("Splasher", e.getMessage());
            ri = null;
        }

        return ri;
    }

    /**
     * Reads a yyyyMMddHHmmss string by position; characters beyond the fourteenth are ignored and
     * a shorter string throws. The deprecated Date constructor expects the year minus 1900 and a
     * zero-based month, and treats the fields as local time.
     */
    private Date parseDate(String strTime) {
        int year = Integer.valueOf(strTime.substring(0, 4));
        int month = Integer.valueOf(strTime.substring(4, 6));
        int day = Integer.valueOf(strTime.substring(6, 8));
        int h = Integer.valueOf(strTime.substring(8, 10));
        int min = Integer.valueOf(strTime.substring(10, 12));
        int s = Integer.valueOf(strTime.substring(12, 14));

        return new Date(year - 1900, month - 1, day, h, min, s);
    }

    /**
     * Accepts a server entry only if it has a URL and both dates, has not ended yet, and no local
     * entry has the same start time; entries that have not started yet still pass, and start time
     * is what marks a splash as already stored.
     */
    private boolean isSplashValid(ResourceInfo ri) {
        if (ri == null) {
            return false;
        }

        Date startTime = ri.getStartTime();
        Date endTime = ri.getEndTime();

        if (ri.getUrl() == null
                || startTime == null
                || endTime == null) {
            return false;
        }

        Date currentTime = new Date(System.currentTimeMillis());
        if (currentTime.after(endTime)) {
            return false;
        }

        synchronized (localSplashes) {
            for (int i = 0; i < localSplashes.size(); i++) {
                ResourceInfo lri = localSplashes.get(i);
                Date t = lri.getStartTime();
                if (t != null && startTime.equals(t)) {
                    Log.d("Splasher", "local splash is the same with server");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 校验splash是否合法,并移除不合法的splash
     * 
     * @return true, list非空并已完成校验; false, list为null或为空
     */
    private boolean removeInvalid(ArrayList<ResourceInfo> list) {
        if (list == null || list.size() == 0) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            ResourceInfo ri = list.get(i);
            if (!isSplashValid(ri)) {
                // Stepping the index back makes the element that shifted into slot i get checked
                // next.
                list.remove(i);
                i--;
            }
        }

        return true;
    }

    /**
     * The codes are used only by getActiveSplash, whose switch acts on 0 and 1 and passes over 2
     * and 3.
     */
    private int splashStatus(ResourceInfo ri) {
        if (ri == null) {
            return 3; // invalid
        }

        Date startTime = ri.getStartTime();
        Date endTime = ri.getEndTime();

        if (startTime == null
                || endTime == null
                || ri.getUrl() == null) {
            return 3; // invalid
        }

        Date currentTime = new Date(System.currentTimeMillis());

        if (currentTime.before(startTime)) {
            return 2; // pending
        } else if (currentTime.after(startTime) && currentTime.before(endTime)) {
            return 1; // active
        }

        return 0; // expired
    }

    /**
     * Splits the stored string on '<' and rebuilds one entry per group of four fields. A bad date
     * or a short last group throws, and then the whole list is emptied and all cached image files
     * are deleted instead of keeping a partial list.
     */
    private void loadLocalData() {
        SharedPreferences settings = activity.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE);

        String prefs_list = settings.getString("splash_infos", null);
        Log.d("Splasher", "strPrefsContent : " + prefs_list);
        if (prefs_list == null || prefs_list.length() == 0) {
            return;
        }
        // date<date<img_path<bg_path<
        String[] local_splash_list = prefs_list.split("<");
        // Two stored records give eight fields, so i takes the values 0 and 4.
        for (int i = 0; i < local_splash_list.length; i += 4) {
            ResourceInfo tmp = new ResourceInfo();
            try {
                tmp.setStartTime(parseDate(local_splash_list[i]));
                tmp.setEndTime(parseDate(local_splash_list[i + 1]));
                tmp.setUrl(local_splash_list[i + 2]);
                tmp.setBackgroundUrl(local_splash_list[i + 3]);

                localSplashes.add(tmp);
            } catch (Exception e) {
                Log.e("Splasher", "loadLocalData parse SharedPreferences error.");
                localSplashes.clear();
                clearLocalFiles();
                break;
            }
        }
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Drops entries whose end time has passed and deletes their files; entries missing a date or
     * path stay, since deleteExpired returns false for them.
     */
    private void removeExpired() {
        synchronized (localSplashes) {
            for (int i = 0; i < localSplashes.size(); i++) {
                ResourceInfo ri = localSplashes.get(i);
                if (deleteExpired(ri)) {
                    localSplashes.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Downloads both images before saving either, and changes the entry only when both saves
     * succeed; it is synchronized on the manager, like saveBitmap.
     */
    private synchronized boolean downloadSplashImages(ResourceInfo ri) {
        boolean ret = false;
        Bitmap splashImg = downloadBitmap(ri.getUrl());
        Bitmap bgimg = downloadBitmap(ri.getBackgroundUrl());
        if (splashImg != null && bgimg != null) {
            String imgPath = saveBitmap(splashImg);
            String backgroundPath = saveBitmap(bgimg);

            if (imgPath != null && backgroundPath != null) {
                ri.setUrl(imgPath);
                ri.setBackgroundUrl(backgroundPath);

                ret = true;
            }
        }
        return ret;
    }

    private void startUpdateTask() {
        // Each call starts a new task; AsyncTask.execute must be called on the main thread, so
        // refresh and parse must be as well.
        new SplashUpdateTask(this).execute();
    }

    /**
     * Deletes both files and returns true only when the end time is before now; an entry with no
     * end time or no path counts as not expired.
     */
    private boolean deleteExpired(ResourceInfo ri) {
        Date endTime = ri.getEndTime();
        String splashPath = ri.getUrl();
        String bgPath = ri.getBackgroundUrl();
        if (endTime == null || splashPath == null || bgPath == null)
            return false;
        boolean expired = endTime.before(new Date(System.currentTimeMillis()));
        if (expired) {
            deleteFile(splashPath);
            deleteFile(bgPath);
        }
        return expired;
    }

    /**
     * Runs on SplashUpdateTask's worker thread. It stops early only when fetchServerSplashes gives
     * null or an empty list; if every entry is then filtered out, saveSplashes still runs and
     * rewrites the stored string from the local entries alone.
     */
    final void updateSplash() {
        ArrayList<ResourceInfo> serverSplash = fetchServerSplashes();
        // 没有可用的服务器数据
        if (!removeInvalid(serverSplash)) {
            return;
        }

        Log.d("Splasher", "start update splash");
        saveSplashes(serverSplash);
    }

    private ArrayList<ResourceInfo> fetchServerSplashes() {
        Log.d("Splasher", "start get server splash info..");
        if (this.serverConfig == null) {
            return null;
        }

        ArrayList<ResourceInfo> tmpList = new ArrayList<ResourceInfo>();
        try {
            // Both clear_local_splash and data are required; if either is missing a JSONException
            // ends parsing and the method returns null.
            JSONObject config_obj = this.serverConfig.getJSONObject("clear_local_splash");
            String newKey = config_obj.getString("key");
            if (newKey != null && newKey.length() > 0) {
                SharedPreferences sp = activity.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE);
                String oldKey = sp.getString("splash_clear_key", null);
                // A key different from the stored one discards all local entries and cached files
                // once, and storing the new key stops the same key from clearing again.
                if (oldKey == null || !newKey.equals(oldKey)) {
                    synchronized (localSplashes) {
                        localSplashes.clear();
                    }
                    clearLocalFiles();
                    // save new key
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("splash_clear_key", newKey);
                    editor.commit();
                    Log.d("Splasher", "delete all local splash");
                }
            }
            JSONArray jarray = this.serverConfig.getJSONArray("data");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject obj = (JSONObject) jarray.get(i);
                ResourceInfo ri = parseSplash(obj);
                if (ri != null) {
                    tmpList.add(ri);
                }
            }
        } catch (JSONException e) {
            Log.d("Splasher", e.getMessage());
            // Discarding the partial list makes updateSplash stop without touching storage.
            tmpList = null;
        }
        return tmpList;
    }

    /**
     * Deletes each file in the splash directory; the stored preference string is left as it is.
     */
    private void clearLocalFiles() {
        File file = activity.getDir("qihoo_browse_splash", Context.MODE_PRIVATE);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public void refresh() {
        // Expired entries are removed on the calling thread before the background update starts,
        // so isSplashValid compares server entries against the pruned list.
        removeExpired();
        startUpdateTask();
    }

    @Override
    public boolean parse(JSONObject config) {
        this.serverConfig = config;
        refresh();
        return true;
    }

    /**
     * Walks local entries in stored order, deleting expired ones on the way, and returns drawables
     * for the first active entry, or null if none is active. Because saveSplashes stores new
     * entries first, a newer active splash takes priority after reload; either drawable may be
     * null if its file cannot be read.
     */
    public SplashDrawables getActiveSplash() {
        synchronized (localSplashes) {
            if (localSplashes.size() == 0) {
                return null;
            }

            for (int i = 0; i < localSplashes.size(); i++) {
                ResourceInfo ri = localSplashes.get(i);
                switch (splashStatus(ri)) {
                    case 0:
                        if (deleteExpired(ri)) {
                            localSplashes.remove(i);
                            i--;
                        }
                        break;
                    case 1: {
                        SplashDrawables ret = new SplashDrawables(this);
                        ret.splashImage = BitmapDrawable.createFromPath(ri.getUrl());
                        ret.backgroundImage = BitmapDrawable.createFromPath(ri.getBackgroundUrl());
                        return ret;
                    }
                    case 2:
                        // do nothing for pending
                    default:
                        break;
                }
            }
        }

        return null;
    }
}
