/*
 * Uploads the user's bookmark database as an AsyncTask. onPreExecute closes the owner's cached
 * connections; doInBackground builds four little-endian length bytes plus the deflated file, saves
 * that payload on external storage and posts it with both MD5s to upload.php. onPostExecute
 * handles the result code: on 0 or 2 the payload MD5, when computed, becomes the server and local
 * MD5, the pending flag is cleared and the time is stored; on a failure code a failure event is
 * sent.
 */
package com.qihoo360.browser.bookmark;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.log.Logger;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.view.ViewConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

class UploadTask extends AsyncTask<Void, Void, Integer> {

    final OnlineBookmarkManager owner;

    final String username;

    final String tq;

    /**
     * Filled in doInBackground and read in onPostExecute; each task runs once, so it holds at most
     * this user's entry.
     */
    private Hashtable<String, String> md5Cache = null;

    UploadTask(OnlineBookmarkManager owner, String username, String tq) {
        super();
        this.owner = owner;
        this.username = username;
        this.tq = tq;
    }

    protected Integer uploadInBackground(Void... params) {
        // 返回值为服务器应答中的 result 代码，出错时为 -101
        int res = -101;
        try {
            final File f = OnlineBookmarkManager.getDbFile(this.owner.context, this.username);
            // The uncompressed file size cast to int, the same layout fileMd5 rebuilds, so an
            // unchanged file hashes equally in both.
            final int[] bytesL = CompressUtil.intToBytes((int) f.length());
            final byte[] bytes = CompressUtil.deflate(new FileInputStream(f));
            final byte[] tmp = new byte[bytes.length + bytesL.length];
            tmp[0] = (byte) bytesL[0];
            tmp[1] = (byte) bytesL[1];
            tmp[2] = (byte) bytesL[2];
            tmp[3] = (byte) bytesL[3];
            System.arraycopy(bytes, 0, tmp, bytesL.length, bytes.length);
            // The request sends the payload from this file as the "data" parameter.
            File saveFile = new File(ViewConfig.getExternalDir()
                    + "/qihoo_browser/.favtmp.db");
            saveFile.getParentFile().mkdirs(); // a fresh install has no folder yet

            FileOutputStream fos = new FileOutputStream(saveFile);
            try {
                fos.write(tmp);
            } finally {
                fos.close();
            }
            String oldmd5 = OnlineBookmarkManager.getServerMd5(owner.context,
                    this.username, true);
            // The hash covers the length bytes as well as the deflated data.
            String newmd5 = CompressUtil.md5Hex(tmp);
            if (!TextUtils.isEmpty(newmd5)) {
                if (md5Cache == null) {
                    md5Cache = new Hashtable<String, String>();
                }
                md5Cache.put(username, newmd5);
            }

            int favcount = BookmarkDao.countBookmarks(owner.context);
            // filesize is the uncompressed size, the same value as the length bytes.
            final String ul = String.format(
                    "http://%s/upload.php?filetype=2&filesize=%d&favcount=%d&pid=360phone&cf=8", OnlineBookmarkManager.getServerAddr(owner.context), (int) f.length(), favcount);
            Logger.log(OnlineBookmarkManager.TAG, "uploading DB,url=" + ul);

            // Missing MD5s are sent as empty strings, not null.
            if (TextUtils.isEmpty(oldmd5)) {
                oldmd5 = "";
            }
            if (TextUtils.isEmpty(newmd5)) {
                newmd5 = "";
            }
            InputStream is;
            final HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("local_md5", newmd5);
            paramsMap.put("last_server_md5", oldmd5);
            paramsMap.put("t", this.tq);
            paramsMap.put("qid", this.owner.account.getQid());
            paramsMap.put("mid", "");
            final String s = OperationConfig.getDeviceId(this.owner.context);
            if (null != s) {
                paramsMap.put("mid", URLEncoder.encode(s));
            }
            paramsMap.put("data", saveFile);
            is = HostConfig.request(owner.context, ul, paramsMap, null);

            final String response = HostConfig.readResponse(is, true);
            // A reply matching no prefix leaves res at -101.
            if (response.startsWith("result=-3")) {
                res = -3;
            } else if (response.startsWith("result=-2")) {
                res = -2;
            } else if (response.startsWith("result=-1")) {
                res = -1;
            } else if (response.startsWith("result=0")) {
                res = 0;
            } else if (response.startsWith("result=1")) {
                res = 1;
            } else if (response.startsWith("result=2")) {
                res = 2;
            } else if (response.startsWith("result=3")) {
                res = 3;
            }
            Logger.log(OnlineBookmarkManager.TAG, "Upload database file response :" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    protected void handleUploadResult(Integer result) {
        // -101, -3, -2, -1 and 1 are failures that leave the pending flag set; 3 falls to default
        // and changes nothing.
        switch (result) {
            case -101:
            case -3:
            case -2:
            case -1:
            case 1:
                MessageBus.getInstance().send(3002);
                break;
            case 0:
            case 2:
                // 更新本地数据库Md5
                String newmd5 = null;
                // Without a computed MD5 the stored MD5s stay as they were, yet the pending flag
                // is still cleared.
                if (md5Cache != null && md5Cache.containsKey(username)) {
                    newmd5 = md5Cache.get(username);
                    OnlineBookmarkManager.setServerMd5(owner.context, this.username,
                            newmd5, newmd5);
                }

				owner.markPending(false);
                // The upload time is saved as the last download time, so getLastDownloadTime
                // reflects it too.
                OnlineBookmarkManager.setLastDownloadTime(this.owner.context,
                        this.owner.account.getUserName(), new Date().getTime());
    			MessageBus.getInstance().send(3003);
                break;
            default:
                break;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return uploadInBackground(params);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so no cached connection is open while the
        // file is compressed.
        owner.closeDatabases();
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleUploadResult(result);
    }

}
