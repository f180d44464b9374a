/*
 * Fetches the operation configuration from a server, applies it through parsers registered per
 * top-level key, and schedules both the periodic check and a daily report. A check starts from a
 * handler message or fetch and goes to ConfigFetchTask, which calls applyConfig in the background.
 * There, requestConfig downloads, parseConfig classifies the result, changed sections go to their
 * parsers, and scheduleCheck queues the next check. State shared across runs lives in default
 * shared preferences, and init must run first because every step reads context.
 */
package com.qihoo360.browser.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.Browser;
import com.qihoo360.browser.privatebrowser.crypto.PageRequest;
import com.qihoo360.browser.updater.UpdateManager;
import com.qihoo360.browser.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OperationConfig {
    public static final String TAG = OperationConfig.class.getSimpleName();
    //运营配置信息的获取与下载
    private static OperationConfig instance = null;

    /**
     * Static and filled by init; until then each keeps its empty or zero default.
     */
    private static String buildId = "";
    private static int versionCode = 0;
    private static String versionName = "";
    private static String platform = "";
    private static String deviceKey = "";
    private static String imei = "";

    /**
     * Parsers keyed by the top-level config key whose object they receive.
     */
    private HashMap<String, ConfigParser> handlers = new HashMap<String, ConfigParser>();

    /**
     * Package-visible so the fetch and report tasks can reach preferences; null until init.
     */
    Context context;
    /**
     * These must match the what codes ConfigHandler dispatches: 1 checks the config and 2 runs a
     * report.
     */
    private final int MSG_CHECK_CONFIG = 1;
    private final int MSG_REPORT = 2;
    /**
     * Built during construction with the no-argument Handler constructor, so messages go to the
     * looper of the thread that first calls getInstance.
     */
    private Handler handler = new ConfigHandler(this);

    private OperationConfig() {
    }

    /**
     * Returns the body on 200, an up_to_date stub on 304, and null on errors or other statuses.
     * retryCount counts retries.
     */
    private String fetchConfig(int retryCount) {
        PageRequest req = PageRequest.create("-1", null, "m",
            "clientsource");
        int status;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Sends the build id, the last-modified value saved from the previous 200 response
            // ("0" before any), and the device page-view query when it is not empty.
            req.setHeader("x-Type", "upgrade-" + buildId);
            req.setHeader("x-lm", prefs.getString("operation_lastmodify", "0"));
            String pvdevice = UxDataReporter.buildPvQuery();
            if (!TextUtils.isEmpty(pvdevice)) {
                req.setHeader("device", pvdevice);
            }
            // The status comes from a response header; any status other than 200, 304 or 493 ends
            // with null.
            status = req.getIntHeader("Status", 0);

            //200或304时清除设备统计数据
            if (200 == status || 304 == status) {
                // Device statistics are cleared only on 200 or 304; any other status or an
                // exception leaves them in place.
                UxDataReporter.clearPvStats();
            }

            if (200 == status) {    //download done
                // The body length is taken from the Content-Length header, and a returned x-lm is
                // saved so the next request sends it back.
                int len = req.getIntHeader("Content-Length", 0);
                byte[] content = req.getResponse().readBytes(len);
                String lm = req.getHeader("x-lm");
                if (lm != null) {
                    prefs.edit().putString("operation_lastmodify", lm).commit();
                }
                // Decoded with the platform default charset.
                return new String(content);
            } else if (304 == status) {
                Logger.debug(TAG, "statusCode==304");
                // A stub that isUpToDate recognises, so parseConfig reports 1 without touching the
                // stored digest.
                return "{\"version\":\"up_to_date\"}";
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error", e);
            // An exception returns at once with no 493 retry; the finally block still closes the
            // request.
            return null;
        } finally {
            req.close();
        }
        // On 493, retries with retryCount 1, 2 and 3, so there are at most four requests. Each
        // request is closed before the next starts.
        if (retryCount < 3 && 493 == status) {   //retry up to 3 times
            return fetchConfig(retryCount + 1);
        }
        return null;
    }

    private JSONObject parseConfig(String config) {
        JSONObject ret = new JSONObject();
        try {
            // Starts at -2 so that invalid JSON, which throws in the constructor below, leaves the
            // parse-error code; null or empty input comes from a failed fetch and gives -1.
            ret.put("status", -2);   //ERROR
            if (TextUtils.isEmpty(config)) {
                ret.put("status", -1);   //非法json
            } else {
                JSONObject root = new JSONObject(config);
                // Added for every parsed result, but applyConfig reads it only when the status is
                // 2.
                ret.put("content", root);
                if (isUpToDate(root)) {
                    ret.put("status", 1);   //up-to-date
                } else {
                    //判断配置内容是否与上次相同
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    String savedmd5 = sp.getString("operation_md5_version", "");
                    // Digest of the raw text, so any change, even whitespace or key order, counts
                    // as an update. An identical body returned with 200 still reports 1, and the
                    // digest is saved in both cases.
                    String md5 = Md5Utils.md5(config);
                    if (md5.equalsIgnoreCase(savedmd5)) {
                        //处于最新版本模式
                        ret.put("status", 1);   //up-to-date
                    } else {
                        ret.put("status", 2);   //updated
                    }
                    //保存md5
                    sp.edit().putString("operation_md5_version", md5).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 触发检查
     * @param callback 回调，检查和数据请求完成时触发
     */
    void executeFetch(final ConfigCallback callback) {
        // A new task per call, since an AsyncTask instance can execute only once.
        new ConfigFetchTask(this, callback).execute();
    }

    private void scheduleMessage(int what, long delay) {
        // Removing pending messages first keeps at most one queued message per code, so scheduling
        // again moves the time instead of adding runs.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    void startReport() {
        new ConfigReportTask(this).execute();
    }

    void scheduleReport() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long lastreport = sp.getLong("operation_last_report_time", 0);
        long now = System.currentTimeMillis();
        //超过当前天就重新检查
        long interval = 30 * 1000;
        // Compares epoch days in UTC. If the last report was on an earlier day or never happened
        // (0), the report runs in 30 seconds. Otherwise it waits out 24 hours from the last
        // report: a report at 10:00 checked at 15:00 waits 19 hours.
        if (now / (3600 * 1000 * 24) - lastreport / (3600 * 1000 * 24) < 1) {
            //仍在同一天内
            long delta = now - lastreport;
            interval = 3600 * 1000 * 24 > delta ? 3600 * 1000 * 24 - delta : interval;
        }
        scheduleMessage(MSG_REPORT, interval);
    }

    /**
     * 应用配置信息
     * @return              返回当前处理结果
     */
    int applyConfig() {
        int status = -1;
        // Runs on the calling thread and blocks on the network, so ConfigFetchTask calls it in the
        // background.
        JSONObject ret = parseConfig(requestConfig());
        try {
            status = ret.getInt("status");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject root = null;
        // Only a changed config (2) is applied; for 1, -1 and -2 the stored interval and the
        // parsers are left alone and only the status is returned.
        if (status == 2) {
            try {
                root = ret.getJSONObject("content");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (root != null) {
            //以小时为单位
            long checkinterval_hour = 12;
            if (root.has("check_interval_hour")) {
                try {
                    int hour = root.getInt("check_interval_hour");
                    // Zero, negative or non-integer values keep the 12-hour default.
                    if (hour > 0) {
                        checkinterval_hour = hour;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Computed in long arithmetic; 12 hours stores 43,200,000.
            sp.edit().putLong("operation_check_interval", checkinterval_hour * 60 * 60 * 1000).commit();

            for (Map.Entry<String, ConfigParser> entry : handlers.entrySet()) {
                try {
                    // Sections absent from this config leave their parser and stored digest
                    // untouched.
                    if (root.has(entry.getKey())) {
                        JSONObject obj = root.getJSONObject(entry.getKey());
                        if (obj != null) {
                            String md5 = Md5Utils.md5(obj.toString());
                            //判断是否已经处理过相同内容
                            String savedmd5 = sp.getString("operation_md5_" + entry.getKey(), "");
                            // Compared with the digest of this section's last accepted content, so
                            // a parser runs only when its own section changes, not whenever the
                            // whole config does.
                            boolean isdup = md5.equalsIgnoreCase(savedmd5);
                            if (!isdup) {
                                // When this returns false, nothing is recorded. parseConfig has
                                // already saved the whole-config digest, though, so the parser
                                // sees this section again only when some part of the config
                                // changes.
                                boolean result = entry.getValue().parse(obj);
                                //如果处理成功，则记录
                                if (result) {
                                    sp.edit().putString("operation_md5_" + entry.getKey(), md5).commit();
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // A section that is not a JSON object, or a parser that throws, is logged and
                    // skipped; the remaining parsers still run.
                    Logger.error(TAG, "Operation parse error:" + entry.getKey());
                }
            }
        }
        return status;
    }

    /**
     * 获取单例
     */
    public static OperationConfig getInstance() {
        if (instance == null) {
            instance = new OperationConfig();
        }
        return instance;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context c) {
        // Cached in a static field after the first non-null read; while the cache is empty, each
        // call queries the telephony service again and returns an empty string on failure.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        TelephonyManager tm = (TelephonyManager)c.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            if (tm != null && tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imei;
    }

    public static String getMacAddress(Context c) {
        try {
            WifiManager wifi = (WifiManager)c
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Empty string when the connection info or address is null, or when the lookup throws.
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 初始化配置
     * @param c 上下文
     */
    public void init(Context c) {
        this.context = c;
        try {
            // On failure the version fields keep 0 and an empty string.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (Exception e) {
            //donothing
        }
        platform = context.getString(R.string.u_platform);
        buildId = context.getString(R.string.application_build);
        // The two values are concatenated before hashing, so the key is still produced when either
        // one is empty.
        deviceKey = Md5Utils.md5(OperationConfig.getDeviceId(c) + OperationConfig.getMacAddress(c));
        // Fixes the channel id that the channel getters below read.
        ChannelManager.getInstance().load(c);
    }

    /**
     * 立即请求配置信息
     */
    public void fetch(final ConfigCallback callback) {
        executeFetch(callback);
    }

    /**
     * 注册一个解析器
     */
    public boolean registerParser(String key, ConfigParser parser) {
        // Always true; an earlier parser under the same key is replaced.
        handlers.put(key, parser);
        return true;
    }

    public boolean isUpToDate(JSONObject config) {
        boolean ret = false;
        if (config.has("version")) {
            try {
                // A version that is not a string throws ClassCastException here, which is caught,
                // so the result is false.
                String ver = (String)config.get("version");
                ret = "up_to_date".equalsIgnoreCase(ver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    public void scheduleCheck() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        long lastcheck = sp.getLong("operation_last_check_time", 0);
        long now = System.currentTimeMillis();

        // Uses the interval saved by the last applied config, 12 hours by default, floored at 1
        // hour.
        long interval = sp.getLong("operation_check_interval", 12 * 60 * 60 * 1000);
        interval = Math.max(interval, 60 * 60 * 1000);

        long delay = 20000;
        // Waits out the rest of the interval since the last check: with a 12-hour interval and a
        // check 3 hours ago, the delay is 9 hours. When the check is overdue or never happened
        // (0), the delay is 20 seconds.
        if (interval > now - lastcheck) {
            delay = interval - (now - lastcheck);
        }

        //预定下次检查时间，不依赖检查结果
        scheduleMessage(MSG_CHECK_CONFIG, delay);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }

    public String getChannelName() {
        return ChannelManager.getInstance().getChannelName();
    }

    public String getChannelUrl() {
        return ChannelManager.getInstance().getChannelUrl();
    }

    /**
     * 检查是否是未知渠道
     * @return true 表示未知渠道包
     */
    public boolean isUnknownChannel() {
        return ChannelManager.getInstance().isUnknownChannel();
    }

    public String requestConfig() {
        // Starts the retry count at 0, allowing up to three retries on 493.
        return fetchConfig(0);
    }

    /**
     * At the browser's start: reads the device and channel, starts the parsers and schedules the
     * periodic check and report.
     */
    public void loadAll() {
        // Order matters: init sets the context that start, scheduleCheck and scheduleReport all
        // read.
        init(Browser.getInstance());
        start();
        scheduleCheck();
        scheduleReport();
    }

    /**
     * 初始化各配置解析器
     */
    public void start() {
        // BrowserModeSetter registers its parser here; applyConfig only offers sections to parsers
        // that are already registered.
        BrowserModeSetter.getInstance().init(context);
        UpdateManager.getInstance().initialize(context);
        Wap1ListManager.getInstance().init(context);
    }

}
