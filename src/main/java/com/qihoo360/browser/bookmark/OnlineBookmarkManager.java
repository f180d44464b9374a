/*
 * Keeps a per-user local copy of the bookmark database in step with a sync server, through one
 * shared instance that needs init and setAccount before its instance methods are used.
 * downloadDatabase, run by SyncTask off the main thread, posts the stored MD5 and account token,
 * parses the reply header, inflates the body into a temp file and swaps it in for the user's
 * database file. It records server and local MD5s, pending flag and last download time per user in
 * the "bookmark_session_manager" preferences. Local changes call scheduleUpload, whose main-looper
 * message starts an UploadTask. getDatabase caches one read-write and one read-only connection,
 * which closeDatabases releases before the file is replaced or uploaded.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.log.Logger;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.util.IoUtils;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.util.PerfLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringTokenizer;

public class OnlineBookmarkManager implements Handler.Callback {
    private static final int MSG_UPLOAD = 1;

    static final String TAG = OnlineBookmarkManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and shared by SyncTask and UploadTask through their owner
     * field.
     */
    private static OnlineBookmarkManager instance;

    /**
     * Set only by init; instance methods that build file paths or read preferences through it
     * throw NullPointerException until init has run.
     */
    Context context;

    /**
     * Bound to the main looper, so MSG_UPLOAD is handled on the main thread, where UploadTask is
     * started.
     */
    private Handler handler;

    LoginManager account;

    /**
     * Both connections open the same per-user file; getDatabase opens them on demand and
     * closeDatabases closes them.
     */
    private SQLiteDatabase readDb = null;

    private SQLiteDatabase writeDb = null;

    /**
     * Token saved by the last downloadDatabase; a non-null value lets uploadDatabase run even when
     * the account reports it is not logged in.
     */
    private String tq;

    private OnlineBookmarkManager() {
    }

    /**
     * Returns 0 when nothing has been stored for this user.
     */
    public static final long getLastDownloadTime(Context context, String username) {
        final String key = lastDownloadKey(username);
        SharedPreferences sp = context.getSharedPreferences(
                "bookmark_session_manager", Context.MODE_PRIVATE);
        long lastDownloadTime = sp.getLong(key, 0);
        return lastDownloadTime;
    }

    /** Host of the bookmark sync server, the "bookmark_server_addr" preference */
    static String getServerAddr(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("bookmark_server_addr", "profile.se.360.cn");
    }

    /**
     * synchronized so concurrent first calls still share one instance; the constructor does no
     * setup, so init and setAccount must follow.
     */
    public static final synchronized OnlineBookmarkManager getInstance() {
        if (null == instance) {
            instance = new OnlineBookmarkManager();
        }
        return instance;
    }

    /**
     * 解析服务器应答。<br>
     * 如果出错， 返回一个有效的代码描述服务器应答 ；<br>
     * 如果正确， 将收藏夹数据库解压并写入 dest。<br>
     *
     * @param src  数据流
     */
    private final DownloadResult parseDownloadResponse(InputStream src, OutputStream dest)
            throws IOException {
        final DownloadResult result = new DownloadResult();
        // The header ends at a blank line and keeps its line breaks, so each header line becomes
        // one token: the first holds the result code, the second on success holds the MD5.
        final String cmd = readResponseHeader(src);
        Logger.log(TAG, "parseDownloadDB:" + cmd);
        final StringTokenizer st = new StringTokenizer(cmd, "\n");
        final String resultStr = st.nextToken();
        // Non-zero codes are matched by prefix, e.g. a first line "result=3" gives
        // DOWNLOAD_FAILED_INVALID_USER; an unrecognised line gives DOWNLOAD_FAILED_UNKNOWN, and in
        // every error case the body is left unread.
        if (!resultStr.startsWith("result=0")) {
            result.serverMd5 = null;
            if (resultStr.startsWith("result=2")) {
                // On result=2 the MD5 already stored as the server MD5 is returned, not a value
                // from the reply.
                final String md5 = getServerMd5(context, account.getUserName(), true);
                result.resultCode = DOWNLOAD_FAILED_MD5_NOT_MATCH;
                result.serverMd5 = md5;
            } else if (resultStr.startsWith("result=3")) {
                result.resultCode = DOWNLOAD_FAILED_INVALID_USER;
            } else if (resultStr.startsWith("result=4")) {
                result.resultCode = DOWNLOAD_FAILED_INVALID_TQ_2;
            } else if (resultStr.startsWith("result=1")) {
                result.resultCode = DOWNLOAD_RESULT_USER_NEVER_SYNCED;
            } else if (resultStr.startsWith("result=-2")) {
                result.resultCode = DOWNLOAD_FAILED_NULL_REQUEST;
            } else if (resultStr.startsWith("result=-1")) {
                result.resultCode = DOWNLOAD_FAILED_INVALID_TQ;
            } else {
                result.resultCode = DOWNLOAD_FAILED_UNKNOWN;
            }
            Logger.log(TAG, "Downloading database failed, result code " + result.resultCode);
            Logger.log(TAG, cmd);
        } else {
            // Keeps the trimmed second line from its twelfth character on; a missing line or one
            // shorter than 11 characters throws, and downloadDatabase catches that with its result
            // left null.
            final String md5 = st.nextToken().trim().substring(11);

            result.serverMd5 = md5;
            result.resultCode = 0;
            Logger.debug(TAG, "server_md5 got from server " + result.serverMd5);
            // next 4 bytes is length of database in original
            final int len = src.read() + (src.read() << 8) + (src.read() << 16)
                    + (src.read() << 24);
            // Everything after the length bytes is zlib data; inflateTo writes it to dest, the
            // temp file, and closes dest.
            final int actuallyRead = CompressUtil.inflateTo(src, dest);
            Logger.debug(TAG, "Reading database content, expected original data base length is " + len
                    + ", actually read in " + actuallyRead);

        }
        return result;
    }

    /**
     * Rebuilds the payload layout UploadTask sends (four length bytes, then the deflated file) and
     * hashes it, so a file unchanged since an upload hashes to the MD5 stored then; returns an
     * empty string if reading or compressing fails.
     */
    private String fileMd5(File f) {
        String md5 = "";
        try {
            final int[] bytes4 = CompressUtil.intToBytes((int) f.length());

            final byte[] bytes = CompressUtil.deflate(new FileInputStream(f));
            final byte[] tmp = new byte[bytes.length + bytes4.length];
            tmp[0] = (byte) bytes4[0];
            tmp[1] = (byte) bytes4[1];
            tmp[2] = (byte) bytes4[2];
            tmp[3] = (byte) bytes4[3];

            System.arraycopy(bytes, 0, tmp, bytes4.length, bytes.length);
            md5 = CompressUtil.md5Hex(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 读取应答头，直到遇到两字符换行组成的空行或数据流结束。
     */
    private final String readResponseHeader(final InputStream src) {
        final StringBuilder headerBuffer = new StringBuilder();
        int c;
        headerBuffer.setLength(0);
        try {
            // Each character read, newlines included, is appended, so the header reaches the
            // tokenizer with its line breaks.
            while ((c = src.read()) != -1) {
                headerBuffer.append((char) c);
                if (c == '\n' || c == '\r') {
                    final int b = src.read();
                    headerBuffer.append((char) b);
                    if (b == '\n' || b == '\r') {
                        // Two equal newline characters such as "\n\n" count as one line break and
                        // scanning goes on; only two differing newline characters followed by two
                        // more end the header, e.g. "result=0\r\nX\r\n\r\n" stops right before the
                        // first body byte, where the length bytes start.
                        if (c == b) {
                            continue;
                        }
                        final int e = src.read();
                        headerBuffer.append((char) e);
                        if (e == '\n' || e == '\r') {
                            final int f = src.read();
                            if (f == '\r' || f == '\n') {
                                headerBuffer.append((char) f);
                                break;
                            } else {
                                // A pair followed by a single newline and then another character,
                                // e.g. "\r\n\r" then "a", is rejected.
                                throw new Exception("expecting two char line feed");
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Passes the original Throwable on unchanged, checked or not, to downloadDatabase's
            // catch(Exception).
            throw rethrow(t);
        }
        return headerBuffer.toString();

    }

    /**
     * The local MD5 is stored under this key with ".local" appended.
     */
    private static final String md5Key(String username) {
        return username + ".md5";
    }

    /**
     * commit writes synchronously, so the time is saved when this returns.
     */
    public static final void setLastDownloadTime(Context context, String username, long millis) {
        SharedPreferences sp = context.getSharedPreferences(
                "bookmark_session_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(lastDownloadKey(username), millis);
        editor.commit();
    }

    /**
     * username and tq are the values captured by scheduleUpload, not necessarily the current
     * account's.
     */
    private void uploadDatabase(String username, String tq) {
        Logger.debug(TAG, "Going to upload bookmark database");
        // With neither a logged-in account nor a cached token nothing is sent, and the pending
        // flag set by scheduleUpload stays on.
        if ((account != null && account.isLoggedIn()) || this.tq != null) {
            new UploadTask(this, username, tq).execute();
        } else {
            Logger.log(TAG, "Can not upload bookmark db before logging in, there is no cached TQ either.");
        }
    }

    /**
     * 创建一个定时任务来完成同步动作。
     */
    public final void scheduleUpload(int delay) {
        Logger.debug(TAG, "Online bookmark database changed, being uploaded in " + delay + " ms");
        // Setting the flag first keeps the change recorded in preferences even if the message
        // never runs.
        markPending(true);
        // Dropping queued uploads merges repeated calls, e.g. ten edits within a minute through
        // scheduleUploadDelayed give one upload a minute after the last edit.
        handler.removeMessages(MSG_UPLOAD);
        final Bundle data = new Bundle();
        // account must be set, and its name and token are captured now for the later upload.
        data.putString("username", account.getUserName());
        data.putString("tq", account.getTq());
        Message msg = Message.obtain(handler, MSG_UPLOAD, data);
        handler.sendMessageDelayed(msg, delay);
    }

    public void init(Context activityContext) {
        this.context = activityContext;
        // getMainLooper ties the handler to the main thread whichever thread calls init.
        handler = new Handler(activityContext.getMainLooper(), this);
    }

    public void setAccount(LoginManager account) {
        this.account = account;
    }

    /**
     * isSilent suppresses only SyncTask's toasts; its message-bus events are still sent.
     */
    public void syncAsync(boolean isSilent) {
        new SyncTask(this, isSilent).execute();
    }

    /**
     * An open cached connection is returned as is; otherwise any closed one is reopened, so a
     * first getDatabase(true) opens the write connection as well. Without a CREATE flag, opening
     * fails if the per-user file does not exist yet.
     */
    public SQLiteDatabase getDatabase(boolean isReadOnly) {
        if (isReadOnly && (null != readDb) && readDb.isOpen()) {
            return readDb;
        }
        if ((!isReadOnly) && (null != writeDb) && writeDb.isOpen()) {
            return writeDb;
        }

        if ((null == writeDb) || (!writeDb.isOpen())) {
            writeDb = SQLiteDatabase.openDatabase(getOnlineDbFile(context).getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                // DELETE mode leaves committed data in the database file alone, which is what gets
                // compressed for upload or replaced; a failure is only logged.
                writeDb.execSQL("PRAGMA journal_mode=DELETE");
            } catch (Throwable t) {
                Logger.error(TAG,
                                "This error can be ignored, trying to execute PRAGMA journal_mode=DELETE on online bookmark database",
                                t);
            }
        }
        if ((null == readDb) || (!readDb.isOpen())) {
            readDb = SQLiteDatabase.openDatabase(getOnlineDbFile(context).getPath(),
                    null, SQLiteDatabase.OPEN_READONLY
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return isReadOnly ? readDb : writeDb;

    }

    public final void scheduleUploadDelayed() {
        scheduleUpload(ONE_MINUTE);
    }

    public void sync() {
        this.syncAsync(false);
    }

    /**
     * Needs both init and setAccount; the flag is stored under "<username>.pending".
     */
    public void markPending(boolean pending) {
        setPendingFlag(this.context, this.account.getUserName(), pending);
    }

    public SQLiteDatabase getReadDatabase() {
        return getDatabase(true);
    }

    /**
     * Called before the file is replaced in downloadDatabase and before UploadTask reads it;
     * getDatabase reopens the connections when next asked.
     */
    public final void closeDatabases() {
        if ((null != readDb) && readDb.isOpen()) {
            readDb.close();
        }
        if ((null != writeDb) && writeDb.isOpen()) {
            writeDb.close();
        }
        Logger.log(TAG, "Closing online bookmark database");
    }

    /**
     * 判断是否有需要上传的动作。
     */
    public final boolean hasPendingUpload() {
        return isPending(this.context, this.account.getUserName());
    }

    /**
     * 初始化收藏夹
     */
    public final void resetBookmarks() {
        // Writes "nomd5", the marker downloadDatabase also sends when no MD5 is stored, as both
        // MD5s, then starts a silent download with the LoginManager singleton marked as syncing.
        LoginManager.getInstance().resetOnlineState();
        setServerMd5(context, LoginManager.getInstance().getUserName(), "nomd5", "nomd5");
        LoginManager.getInstance().setSyncing(true);
        getInstance().syncAsync(true);
    }

    /**
     * Codes -2 to 4 mirror the server's result values matched in parseDownloadResponse; -100 marks
     * an unrecognised reply, and -101 is what downloadDatabase returns when nothing was received
     * or the file could not be replaced.
     */
    static final int DOWNLOAD_FAILED_FILE_IO_ERROR = -101;
    static final int DOWNLOAD_FAILED_UNKNOWN = -100;
    static final int DOWNLOAD_FAILED_NULL_REQUEST = -2;
    static final int DOWNLOAD_FAILED_INVALID_TQ = -1;
    static final int DOWNLOAD_FAILED_MD5_NOT_MATCH = 2;
    static final int DOWNLOAD_FAILED_INVALID_USER = 3;
    static final int DOWNLOAD_FAILED_INVALID_TQ_2 = 4;
    /**
     * 该用户应用程式需要建立空的本地同步数据库。
     */
    static final int DOWNLOAD_RESULT_USER_NEVER_SYNCED = 1;
    private static final int ONE_MINUTE = 60 * 1000;

    /**
     * Uses the LoginManager singleton's current user, while getDbFile takes the user explicitly;
     * both give the same path for the same name.
     */
    static final File getOnlineDbFile(Context context) {
        return new File(context.getDir("bookmark", Context.MODE_PRIVATE), dbFileName(
                LoginManager.getInstance().getUserName()));
    }

    private static final String lastDownloadKey(String username) {
        return username + ".lastdownloadtime";
    }

    /**
     * synchronized so two SyncTasks never download into the temp file at once; called on a
     * background thread.
     */
    final synchronized int downloadDatabase() {
        // Returned whenever no later branch assigns another code.
        int ret = DOWNLOAD_FAILED_FILE_IO_ERROR;
        InputStream content = null;
        if (null == account) {
            ret = DOWNLOAD_FAILED_UNKNOWN;
        } else {
            // The stored server MD5 goes as last_server_md5, and "nomd5" when none is stored.
            String lastMd5 = getServerMd5(this.context, account.getUserName(), true);
            if (TextUtils.isEmpty(lastMd5)) {
                lastMd5 = "nomd5";
            }
            final HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("last_server_md5", lastMd5);
            paramsMap.put("t", account.getTq());
            paramsMap.put("qid", account.getQid());
            paramsMap.put("mid", "");
            // mid stays empty when no device id is available; otherwise it is URL-encoded.
            final String s = OperationConfig.getDeviceId(this.context);
            if (null != s) {
                paramsMap.put("mid", URLEncoder.encode(s));
            }
            Logger.log(TAG, "Going to download bookmark db with parameter " + paramsMap.keySet().toString());
            // Caching the token lets uploadDatabase proceed later even when the account is no
            // longer logged in.
            this.tq = account.getTq();
            // getTempDbFile removes any leftover temp file, so the inflated data starts in an
            // empty file.
            final File temp = getTempDbFile(context);
            DownloadResult dr = null;
            OutputStream out = null;
            try {
                content = HostConfig.request(this.context,
                        "http://" + getServerAddr(context) + "/download.php?filetype=2&pid=360phone&cf=8", paramsMap, null);
                out = new FileOutputStream(temp);
                // An exception from the request, the header or the body leaves dr null, which ends
                // as DOWNLOAD_FAILED_FILE_IO_ERROR.
                dr = parseDownloadResponse(content, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(content);
                IoUtils.close(out);
            }
            PerfLogger.info("perfmark", "Favorite-Downloaded");

            if (dr == null) {
                Logger.log(TAG, "failed to download online DB ...");
            } else {
                if (dr.resultCode == 0) {
                    Logger.log(TAG, "download online_bookmark database done, updating ...");
                    // Connections are closed before the file is deleted and replaced, so no cached
                    // handle points at the removed file.
                    closeDatabases();
                    final File targetDbFile = getOnlineDbFile(this.context);
                    boolean isOK = true;
                    if (targetDbFile.exists()) {
                        isOK = targetDbFile.delete();
                    }
                    if (isOK) {
                        // The temp file sits in the same directory, so this is a rename within one
                        // directory, not a copy.
                        isOK = temp.renameTo(targetDbFile);
                        if (!isOK) {
                            Logger
                                    .log(TAG,
                                            "failed to rename new database to online_bookmark databases!!!!");
                        } else {
                            // The reply's MD5 becomes the server MD5, and the new file's fileMd5
                            // becomes the local MD5 that the result=2 branch checks against.
                            setServerMd5(this.context, account.getUserName(), dr.serverMd5,
                                    fileMd5(targetDbFile));
                            account.setOnlineBookmarkReady(true);
                            ret = dr.resultCode;
                        }

                    } else {
                        Logger
                                .log(TAG,
                                        "failed to delete original online_bookmark databases!!!!");
                    }
                } else if (DOWNLOAD_FAILED_MD5_NOT_MATCH == dr.resultCode) {
                    // No body came, so the existing local file is kept, if it still exists and
                    // matches its recorded local MD5.
                    final File targetDbFile = getOnlineDbFile(this.context);

                    // With no local file both MD5s are reset to "nomd5" and -101 is returned, so
                    // SyncTask neither reports success nor marks bookmarks ready.
                    if (!targetDbFile.exists()) {
                        Logger.log(TAG, " unknown error: local online-bookmark database does not exist");
                        setServerMd5(this.context, account.getUserName(), "nomd5", "nomd5");
                    } else {
                        // With an upload pending the file holds changes not yet sent, so its hash
                        // is not compared and SyncTask uploads it instead.
                        if (!hasPendingUpload()) {
                            final String localDbMd5 = fileMd5(targetDbFile);
                            final String serverDbMd5 = getServerMd5(this.context, account.getUserName(), false);
                            // e.g. after resetBookmarks the recorded local MD5 is "nomd5", so any
                            // real hash differs; a null record or the empty string from a failed
                            // fileMd5 also mismatches, and -101 is returned early.
                            if (!localDbMd5.equalsIgnoreCase(serverDbMd5)) {
                                // 本地数据库文件的MD5与记录的MD5不一致时，清除记录的MD5。
                                Logger.log(TAG, "local onlineDB doesn't match to the MD5 value");
                                Logger.log(TAG, "local onlineDB MD5(infact):" + localDbMd5);
                                Logger.log(TAG, "local onlineDB MD5(expect):" + serverDbMd5);
                                setServerMd5(this.context, account.getUserName(), "nomd5", "nomd5");
                                return ret;
                            }

                        }
                        account.setOnlineBookmarkReady(true);
                        ret = DOWNLOAD_FAILED_MD5_NOT_MATCH;
                    }
                } else if (DOWNLOAD_FAILED_INVALID_USER == dr.resultCode) {
                    // Like these branches, the final else passes the code on unchanged, e.g.
                    // DOWNLOAD_RESULT_USER_NEVER_SYNCED or DOWNLOAD_FAILED_UNKNOWN.
                    ret = DOWNLOAD_FAILED_INVALID_USER;
                } else if (DOWNLOAD_FAILED_INVALID_TQ == dr.resultCode) {
                    ret = DOWNLOAD_FAILED_INVALID_TQ;
                } else if (DOWNLOAD_FAILED_NULL_REQUEST == dr.resultCode) {
                    ret = DOWNLOAD_FAILED_NULL_REQUEST;
                } else if (DOWNLOAD_FAILED_INVALID_TQ_2 == dr.resultCode) {
                    ret = DOWNLOAD_FAILED_INVALID_TQ_2;
                } else {
                    ret = dr.resultCode;
                }
            }

        }
        return ret;
    }

    /**
     * The file name holds the MD5 of the username, not the name itself.
     */
    private static final String dbFileName(String username) {
        return String.format("qihoo_online_bookmark.%s.db", Md5Utils.md5(username));
    }

    /**
     * isServer picks "<username>.md5" or "<username>.md5.local"; null when nothing is stored.
     */
    static final String getServerMd5(Context context, String username, boolean isServer) {
        final String key = md5Key(username);
        if (isServer) {
            return context.getSharedPreferences(
                    "bookmark_session_manager", Context.MODE_PRIVATE).getString(key, null);
        } else {
            return context.getSharedPreferences(
                    "bookmark_session_manager", Context.MODE_PRIVATE).getString(key + ".local", null);
        }
    }

    /**
     * A null server MD5 removes its key, while a null or empty local MD5 keeps the stored one,
     * e.g. the "" a failed fileMd5 returns leaves the previous local MD5 in place.
     */
    static final void setServerMd5(Context context, String username, String serverMd5, String localMd5) {
        final String key = md5Key(username);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "bookmark_session_manager", Context.MODE_PRIVATE).edit();
        if (serverMd5 == null) {
            editor.remove(key);
        } else {
            editor.putString(key, serverMd5);
        }
        editor.commit();
        if (!TextUtils.isEmpty(localMd5)) {
            editor.putString(key + ".local", localMd5).commit();
        }
    }

    private static final String pendingKey(String username) {
        return username + ".pending";
    }

    private static final void setPendingFlag(Context context, String username, boolean pending) {
        SharedPreferences sp = context.getSharedPreferences(
                "bookmark_session_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(pendingKey(username), pending);
        editor.commit();
    }

    /**
     * 是否有需要发送到服务器的数据。
     */
    private static final boolean isPending(Context context, String username) {
        // false when the flag was never set.
        final String key = pendingKey(username);
        SharedPreferences sp = context.getSharedPreferences(
                "bookmark_session_manager", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Same name as the database plus ".tmp"; deleting an existing file means each download starts
     * fresh.
     */
    private static final File getTempDbFile(Context context) {
        final File temp = new File(context.getDir("bookmark",
                Context.MODE_PRIVATE), dbFileName(LoginManager.getInstance().getUserName()) + ".tmp");
        if (temp.exists()) {
            temp.delete();
        }
        return temp;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable excp) throws T {
        // The cast is unchecked and T is inferred as RuntimeException at the call site, so any
        // Throwable is thrown unwrapped; the return type only lets callers write "throw
        // rethrow(t)".
        throw (T) excp;
    }

    public static final File getDbFile(Context context, String username) {
        return new File(context.getDir("bookmark",
                Context.MODE_PRIVATE),
                dbFileName(username));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other messages lets Handler fall back to its own handleMessage.
        switch (msg.what) {
            case MSG_UPLOAD:
                final Bundle data = (Bundle) msg.obj;
                uploadDatabase(data.getString("username"), data.getString("tq"));
                return true;
        }
        return false;
    }

}
