/*
 * Singleton that decides whether a newer browser build exists and reports each step as a broadcast
 * limited to this package. Update data arrives in two ways: OperationConfig passes the "update"
 * section to parse, or the scheduler calls run, which fetches the config itself. Both paths go
 * through saveUpdateInfo, which stores the server object in the updater preferences and fills
 * updateInfo, and then checkUpdateNeeded picks the resulting state. A forced update also posts
 * message 0 to ForceNotifyHandler. initialize must run before any of this, because context starts
 * out null.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo.log.Logger;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.OpenDownloadReceiver;
import com.qihoo360.browser.report.AppStoreUpdateTask;
import com.qihoo360.browser.report.BrowserModeSetter;
import com.qihoo360.browser.report.ConfigParser;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.report.UxDataReporter;
import com.qihoo360.browser.downloads.DownloadManager;
import com.qihoo360.browser.downloads.DownloadRequest;
import com.qihoo360.browser.scheduler.Task;
import com.qihoo360.browser.scheduler.TaskScheduler;
import com.qihoo360.browser.util.MessageManager;

import java.io.File;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager implements ConfigParser, Task {
    public static final String TAG = UpdateManager.class.getSimpleName();
    private static UpdateManager sInstance = null;
    /**
     * Package-visible so UpdateCheckCallback can dismiss it when a manual check returns.
     */
    CustomDialog progressDialog;
    /**
     * Shared state that saveUpdateInfo fills and that every broadcast and version comparison
     * reads.
     */
    UpdateInfo updateInfo = new UpdateInfo();
    /**
     * Reported to the scheduler through isSuccess. run clears it, and checkUpdateNeeded or an
     * up-to-date reply sets it.
     */
    private boolean succeeded = false;
    private Handler handler;
    private final int flags = 0;
    protected Context context = null;

    private UpdateManager() {
        handler = new ForceNotifyHandler(this);
        progressDialog = null;
    }

    /**
     * Copies every field of the given UpdateInfo into extras on one fixed action, so receivers get
     * the full picture with each state change.
     */
    private Intent buildBroadcastIntent(UpdateInfo info) {
        Intent intent = new Intent("UPDATER_BROADCAST_INENT_VERSION200");
        intent.putExtra("UPDATERSTATE", info.getState().toString());
        intent.putExtra("LOCALCURRENTVERSIONCODE", info.getLocalVersionCode());
        intent.putExtra("REMOTELATESTVERSIONCODE", info.getRemoteVersionCode());
        intent.putExtra("REMOTELATESTVERSIONNAME", info.getRemoteVersionName());
        intent.putExtra("ERRORMSG", info.getErrorMsg());
        intent.putExtra("DOWNLOADSAVEFILEDIR", info.getDownloadSaveDir());
        intent.putExtra("DOWNLOADSAVEFILENAME", info.getDownloadSaveFileName());
        intent.putExtra("APPNAME", info.getAppName());
        intent.putExtra("REMOTE_LATESTVERSION_UPDATEINFO", info.getUpdateInfo());
        intent.putExtra("REMOTE_LATESTVERSION_DOWNLOAD_URL", info.getDownloadUrl());
        intent.putExtra("IS_NEED_FORCE_UPDATE", info.isForceUpdate());

        return intent;
    }

    void updateState(UpdaterState state) {
        // The state is stored even before initialize, but nothing is broadcast until context is
        // set.
        updateInfo.setState(state);

        if (context != null) {
            Intent intent = buildBroadcastIntent(updateInfo);
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static boolean downloadPackage(Context context, String url) {
        boolean isStart = false;
        try {
            DownloadManager dm = new DownloadManager(context.getContentResolver(),
                    context.getPackageName());

            Uri loc = Uri.parse(url);
            String name = null;
            int idx = url.lastIndexOf('/');
            if (idx + 1 > 0) {
                name = url.substring(idx + 1);
            }

            String status = Environment.getExternalStorageState();
            long id = -1;
            // Without mounted external storage a failure dialog is shown instead. It uses a busy
            // message when the card is shared and a no-card message otherwise.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                int title;
                if (status.equals(Environment.MEDIA_SHARED)) {
                    title = R.string.download_sdcard_busy_dlg_msg;
                } else {
                    title = R.string.download_no_sdcard_dlg_title;
                }
                MessageManager.getInstance().showDialog(R.string.download_failed_generic_dlg_title, context.getResources().getString(title));
            } else {
                // A throwaway WebView supplies the user-agent string for the download request and
                // is destroyed afterwards.
                WebView webView = new WebView(context);
                if (!TextUtils.isEmpty(name)) {
                    id = dm.enqueue(new DownloadRequest(loc), name, null, null, webView.getSettings().getUserAgentString(), name, null, OpenDownloadReceiver.class.getCanonicalName(), "update_intent_download_package", -1L, 1, 0);
                    MessageManager.getInstance().showToast(R.string.download_new_for_update);
                    UpdateManager.getInstance().updateState(UpdaterState.Updating);
                }
                // Success means the download manager returned a non-negative id; any exception
                // also yields false.
                isStart = id > -1;
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStart;
    }

    public static void installPackage(Context context, String filename) {
        try {
            // Updating is broadcast before the installer opens. If starting the activity fails,
            // the error is only logged.
            UpdateManager.getInstance().updateState(UpdaterState.Updating);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");

            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("AndroidBrowserUpdater", e.getMessage());
        }
    }

    /**
     * Checks one server update object and copies it into updateInfo and the updater preferences.
     * Returns false on a platform mismatch, null input or any exception.
     */
    private boolean saveUpdateInfo(JSONObject dataObject) {
        boolean isSuccess = true;

        try {
            if (null != dataObject) {
                SharedPreferences settings = context.getSharedPreferences("Android360BrowserUpdaterSettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor et = settings.edit();

                // check plat first
                if (dataObject.has("plat")) {
                    String plat = dataObject.getString("plat");
                    if (!TextUtils.isEmpty(plat)) {
                        if (!plat.equals(OperationConfig.getInstance().getPlatform())) {
                            // Returns before anything is written, leaving updateInfo and the
                            // stored settings unchanged.
                            return false;
                        }
                    }
                }

                if (dataObject.has("vercode")) {
                    if (null != dataObject.getString("vercode")) {
                        // A non-numeric vercode throws here, and the catch below makes the whole
                        // call return false.
                        updateInfo.setRemoteVersionCode(Integer.parseInt(dataObject.getString("vercode")));
                    }
                }

                if (dataObject.has("downloadpath")) {
                    if (null != dataObject.getString("downloadpath")) {
                        updateInfo.setDownloadUrl(dataObject.getString("downloadpath"));
                    }
                }

                // This stored copy is what UpdateCheckCallback re-reads after a manual check.
                et.putString("UPDATE_JSON_DATA_STRING", dataObject.toString());

                if (dataObject.has("md5")) {
                    if (null != dataObject.getString("md5")) {
                        et.putString("LATEST_VERSION_MD5", dataObject.getString("md5"));
                    }
                }

                if (dataObject.has("rd")) {
                    // RANDOMKEY later decides whether checkUpdateNeeded shows the normal update
                    // prompt.
                    et.putInt("RANDOMKEY", dataObject.getInt("rd"));
                }

                et.putInt("LATEST_REMOTE_VERSION_CODE", updateInfo.getRemoteVersionCode());

                if (dataObject.has("updateinfo")) {
                    if (null != dataObject.getString("updateinfo")) {
                        String tmp = "UPDATE_INFO";
                        et.putString(tmp, "");
                        // This commit also writes every value put so far, so those stay saved even
                        // if a later step throws before the final commit.
                        et.commit();
                        String updateInfo = dataObject.getString("updateinfo");
                        if (updateInfo != null && !updateInfo.equals("")) {
                            // turn escaped control characters back into real ones
                            updateInfo = updateInfo.replace("\\t", "\t");
                            updateInfo = updateInfo.replace("\\n", "\n");
                            updateInfo = updateInfo.replace("\\r", "\r");
                            et.putString(tmp, updateInfo);
                        }
                    }
                }

                // Reset on every call, so the update is forced only when the mandatory list names
                // the installed version code.
                updateInfo.setForceUpdate(false);

                if (dataObject.has("force")) {
                    JSONObject forceObj = dataObject.getJSONObject("force");
                    if (null != forceObj) {
                        if (forceObj.has("madatory")) {
                            JSONArray jsonArray = forceObj.getJSONArray("madatory");
                            if (null != jsonArray && jsonArray.length() > 0) {
                                // Each entry is parsed on its own, so a bad entry is skipped. With
                                // entries "100" and "101" and installed version 101, the update
                                // becomes forced.
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    try {
                                        String verCode = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(verCode)) {
                                            int verCodeInt = Integer.parseInt(verCode);
                                            if (verCodeInt == UpdaterSettings.getInstance().getVersionCode()) {
                                                updateInfo.setForceUpdate(true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        if (forceObj.has("notification_interval")) {
                            try {
                                int force_notify_interval = forceObj.getInt("notification_interval");
                                // Saved for ForceNotifyHandler, which reads it as minutes.
                                et.putInt("UPDATE_FORCE_NOTIFY_INTERVAL", force_notify_interval);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (dataObject.has("packagename")) {
                    String packageName = dataObject.getString("packagename");
                    if (!TextUtils.isEmpty(packageName)) {
                        // A different package name marks a backup as needed; the first time that
                        // flag is raised, the finished flag is also cleared. UpdaterUtil.backup
                        // then runs only while the backup is unfinished and not already running,
                        // and it sets finished on success.
                        if (!packageName.equals(UpdaterSettings.getInstance().getPackageName())) {
                            if (!UpdaterSettings.getInstance().isNeedBackUp()) {
                                UpdaterSettings.getInstance().setNeedBackUp(true);
                                UpdaterSettings.getInstance().setFinishBackUp(false);
                            }
                            if (UpdaterSettings.getInstance().isNeedBackUp()
                                    && !UpdaterSettings.getInstance().isFinishBackUp()
                                    && !UpdaterUtil.isBackingUp) {
                                try {
                                    if (UpdaterUtil.backup(context)) {
                                        UpdaterSettings.getInstance().setFinishBackUp(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }

                et.commit();
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Entry point for a server update object. It broadcasts GettingVersionCode, stamps and saves
     * the last check date, and stores the object. On any failure it broadcasts GetVersionCodeError
     * and returns false.
     */
    boolean checkFromJson(JSONObject jObject) {
        boolean bRet = true;
        try {
            updateState(UpdaterState.GettingVersionCode);

            UpdaterSettings.getInstance().setLastCheckDate(new Date());
            UpdaterSettings.getInstance().save();

            Logger.debug("AndroidBrowserUpdater",
                    "Start connect server and get updateinfo...");

            if (saveUpdateInfo(jObject)) {
                if (updateInfo.getRemoteVersionCode() > UpdaterSettings.getInstance().getVersionCode()
                        && updateInfo.isForceUpdate()) {
                    // A newer forced version schedules the force-notify task through
                    // ForceNotifyHandler.
                    handler.sendEmptyMessage(0);
                }
            } else {
                bRet = false;
            }
        } catch (Exception e) {
            Logger.error("AndroidBrowserUpdater", e.getMessage());
            bRet = false;
        }

        if (!bRet) {
            updateState(UpdaterState.GetVersionCodeError);
        }
        return bRet;
    }

    /**
     * Created on the first call and shared afterwards. initialize must still be called on it
     * before it can broadcast or read preferences.
     */
    public static UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }

        return sInstance;
    }

    /**
     * Periodic path: gets the config response from OperationConfig, parses it as JSON and stores
     * its "update" object.
     */
    private boolean fetchUpdateInfo() {
        boolean bRet = false;
        try {
            updateState(UpdaterState.GettingVersionCode);

            UpdaterSettings.getInstance().setLastCheckDate(new Date());
            UpdaterSettings.getInstance().save();

            Logger.debug("AndroidBrowserUpdater",
                    "Start connect server and get updateinfo...");

            String response = OperationConfig.getInstance().requestConfig();

            Logger.debug("AndroidBrowserUpdater", response);

            JSONObject result = new JSONObject(response);
            // An up-to-date reply counts as success for the scheduler but returns false, so run
            // skips checkUpdateNeeded. The state broadcast in this case is GetVersionCodeError.
            if (OperationConfig.getInstance().isUpToDate(result)) {
                succeeded = true;

                updateState(UpdaterState.GetVersionCodeError);

                return bRet;
            }

            // A reply without an "update" object, or one that saveUpdateInfo rejects, leaves bRet
            // false and broadcasts GetVersionCodeError below.
            if (result.has("update")) {
                if (saveUpdateInfo(result.getJSONObject("update"))) {
                    bRet = true;
                }
            }
        } catch (Exception e) {
            Logger.error("AndroidBrowserUpdater", e.getMessage());
        }

        if (!bRet) {
            updateState(UpdaterState.GetVersionCodeError);
        }

        return bRet;
    }


    /**
     * Chooses the final state from updateInfo and the stored preferences, broadcasting Checking
     * first.
     */
    private void checkUpdateNeeded() {
        succeeded = true;

        updateState(UpdaterState.Checking);

        try {
            SharedPreferences prefs = context.getSharedPreferences("Android360BrowserUpdaterSettings", Context.MODE_PRIVATE);

            int cur_ver_code = updateInfo.getRemoteVersionCode();
            int ver_not_notify = prefs.getInt("LATEST_NOT_NOTIFY_VERSION_CODE", -1);
            int ver_decided_download = prefs.getInt("LATEST_DECIDE_DOWNLOAD_VERSION_CODE", -1);
            int randKey = prefs.getInt("RANDOMKEY", -1);
            // randValue lies in 0..9998. A missing RANDOMKEY (-1) therefore never allows the
            // normal prompt, and a key of 9999 or more always does; a key of 5000 allows it on
            // about half of the checks.
            int randValue = new Random().nextInt(9999);

            if (cur_ver_code > UpdaterSettings.getInstance().getVersionCode()) {
                // the normal prompt appears only when the random value falls below the server's key
                if (cur_ver_code > ver_not_notify
                        && cur_ver_code > ver_decided_download
                        && !updateInfo.isForceUpdate()
                        && randValue < randKey) {
                    // Reached only when the version is newer than both the one the user chose not
                    // to be told about and the one already chosen for download. The update must
                    // also not be forced.
                    updateState(UpdaterState.CheckedNeedUpdate);
                    Logger.debug(TAG, "Try to lauch normal update dialog");
                } else if (cur_ver_code > UpdaterSettings.getInstance().getVersionCode()
                        && updateInfo.isForceUpdate()) {
                    // A forced update is reported regardless of those saved choices and the random
                    // gate.
                    updateState(UpdaterState.CheckedNeedForceUpdate);
                    Logger.debug(TAG, "Try to lauch force update dialog");
                } else {
                    updateState(UpdaterState.CheckedNotNeedUpdate);
                }
            } else {
                updateState(UpdaterState.CheckedNotNeedUpdate);
            }
        } catch (Exception e) {
            Logger.error("AndroidBrowserUpdater", e.getMessage());
        }
    }

    @Override
    public long getExpireTime() {
        // Rounds the last check time down to a period boundary and adds one period, as
        // ForceNotifyTask does. The period must be non-zero, because a stored period of 0 seconds
        // makes the remainder throw ArithmeticException.
        long lastTs = UpdaterSettings.getInstance().getLastCheckDate().getTime();
        long period = UpdaterSettings.getInstance().getCheckPeriodSeconds() * 1000;
        return lastTs - lastTs % period + period;
    }

    /**
     * Must be called on the instance returned by getInstance before any check runs. It supplies
     * the context used for preferences and broadcasts.
     */
    public void initialize(Context ctx) {
        sInstance.context = ctx;

        UpdaterSettings.getInstance().initialize(ctx);

        // Registers this object to receive the "update" section of the operation config through
        // parse.
        OperationConfig.getInstance().registerParser("update", this);
        OperationConfig.getInstance().registerParser("browsersetting", BrowserModeSetter.getInstance());

        SharedPreferences sp = ctx.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE);
        boolean isGuideMode = sp.getBoolean("showUserAgreement", true);

        // The app-store update task is added only for an unknown channel and only once
        // showUserAgreement is false. The usage reporter is added every time.
        if (OperationConfig.getInstance().isUnknownChannel() && !isGuideMode) {
            Task task = new AppStoreUpdateTask(context);
            TaskScheduler.getInstance().addTask(AppStoreUpdateTask.TAG, task, true);
        }

        Task uxReporter = new UxDataReporter(context);
        TaskScheduler.getInstance().addTask(UxDataReporter.TAG, uxReporter, true);
    }

    /**
     * Config-push path: checkUpdateNeeded runs only after checkFromJson accepts the object.
     */
    @Override
    public boolean parse(JSONObject config) {
        Logger.debug(TAG, "updater pause JSONObject start");
        boolean bRet = checkFromJson(config);
        if (bRet) {
            checkUpdateNeeded();
        }
        return bRet;
    }

    @Override
    public void run() {
        // Without an available active network, succeeded stays false, so the scheduler sees the
        // run as failed.
        succeeded = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (null != info && info.isAvailable()) {
            if (fetchUpdateInfo()) {
                checkUpdateNeeded();
            }
            Logger.debug(TAG, "Run periodic task.");
        }
    }

    public void requestVersionCheck(Context context) {
        // The result arrives in UpdateCheckCallback, which reads the stored update JSON.
        OperationConfig.getInstance().fetch(new UpdateCheckCallback(this, context));
    }

    public void showCheckDialog(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (null != info && info.isAvailable()) {

            // A new dialog and request are made only when no progress dialog is showing, so
            // repeated calls do not stack checks. UpdateCheckCallback dismisses the dialog.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new CustomDialog(context);
                progressDialog.setTitle(R.string.check_update);
                progressDialog.hideDelimiterLine(false);
                progressDialog.setCustomLayout(R.layout.progress_bar_content);
                progressDialog.show();
                requestVersionCheck(context);
                if (OperationConfig.getInstance().isUnknownChannel()) {
                }
            }
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.network_connect_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isSuccess() {
        return succeeded;
    }
}
