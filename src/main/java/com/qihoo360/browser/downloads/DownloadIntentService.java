/*
 * Turns an intent carrying a "url" extra into a download. onHandleIntent reads the extras on the
 * service worker thread, and handleDownloadRequest derives a file name and size label from them.
 * The request is then either posted to a handler that shows a confirmation dialog, or enqueued
 * directly. enqueueDownload encodes square brackets in the path and fills in a missing cookie. It
 * then enqueues the request, stores securityLevel on the new row and reports the new id through
 * the caller's ResultReceiver. The state these steps share is downloadId, securityLevel and the
 * one confirmation dialog.
 */
package com.qihoo360.browser.downloads;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.OpenDownloadReceiver;
import com.qihoo360.browser.ParsedUrl;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.util.PerfLogger;

/**
 * 下载处理服务
 */

public class DownloadIntentService extends IntentService {
    static final String TAG = DownloadIntentService.class.getSimpleName();
    /**
     * Created while the service is being constructed, so it is bound to that thread's looper
     * rather than to the onHandleIntent worker; dialog work is posted here.
     */
    private Handler handler = new DownloadIntentHandler(this);
    
    DownloadManager downloadManager = null;
    /**
     * At most one confirmation dialog is shown at a time.
     */
    CustomDialog confirmDialog = null;
    /**
     * Id of the most recently enqueued download, -1 before the first one.
     */
    long downloadId = -1;
    /**
     * Written to each new row's security_level; it holds 0 unless something assigns it first.
     */
    int securityLevel;

    public DownloadIntentService() {
    	super("DownloadIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.currentThread().setName("DownloadIntentService");
        downloadManager = new DownloadManager(getContentResolver());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder with no methods of its own.
        return new Binder();
    }

    /**
     * A first pass only detects brackets, so a path without them is returned as the same string.
     * Otherwise each bracket becomes '%' plus its lowercase hex code, for example "/a[1].txt"
     * gives "/a%5b1%5d.txt".
     */
    final String encodeSquareBrackets(String oldPath) {
        int i;
        char[] pathChar = oldPath.toCharArray();
        int size = pathChar.length;

        boolean needToEncode = false;
        // Detect whether '[' or ']' character exists.
        for (i = 0; i < size; i++) {
            if (pathChar[i] == '[' || pathChar[i] == ']') {
                needToEncode = true;
                break;
            }
        }

        if (needToEncode) {
            // Encode all the [] characters.
            StringBuilder builder = new StringBuilder("");
            for (i = 0, size = pathChar.length; i < size; i++) {
                if (pathChar[i] == '[' || pathChar[i] == ']') {
                    builder.append('%');
                    builder.append(Integer.toHexString(pathChar[i]));
                } else {
                    builder.append(pathChar[i]);
                }
            }
            return builder.toString();
        } else {
            return oldPath;
        }
    }
    
    /**
     * If a confirmation dialog is already showing, the call returns and nothing is sent to this
     * request's receiver. The dialog window is a system alert so a service can show it without an
     * activity. When the security service is enabled, a scan task runs on the URL; otherwise the
     * section shows a closed-service icon and text and gets a click listener.
     */
    final void showConfirmDialog(ResultReceiver receiver, String url, String contentDisposition, String mimetype,
            long contentLength, String userAgent, String cookie, int downloadBehaviour, String fileSize,
            String fileName, String source, String businessType, String apkId) {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new CustomDialog(this);
            confirmDialog.setTitle(R.string.confirm_download_ask);
            View v = confirmDialog.getLayoutInflater().inflate(R.layout.browser_download_edit_text, null);
            final EditText fileNameTxt = (EditText) v.findViewById(R.id.download_file_name_txt);
            final TextView fileSizeTxt = (TextView) v.findViewById(R.id.download_file_size_txt);
            fileSizeTxt.setText(fileSize);
            fileNameTxt.setText(fileName);
            confirmDialog.setCustomView(v);
            confirmDialog.setNegativeButton(R.string.cancel, new CancelDownloadListener(this, receiver));
            confirmDialog.setPositiveButton(R.string.ok, new ConfirmDownloadListener(this,
                    fileNameTxt, fileName, url, cookie, mimetype, userAgent, contentLength, businessType, source, apkId, downloadBehaviour, receiver));
            final FrameLayout customLayout = (FrameLayout) confirmDialog.findViewById(R.id.custom2);
            customLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customLayout.addView(inflater.inflate(R.layout.download_security_service_view, null));
            if (BrowserSettings.getInstance().isSecurityServiceEnabled()) {
            	SecurityScanTask scanTask = new SecurityScanTask(this, this);
            	scanTask.execute(url);
            } else {
                ImageView securityIcon = (ImageView) customLayout.findViewById(R.id.download_security_service_icon);
                TextView securityScanTxt = (TextView) customLayout.findViewById(R.id.download_security_service_text);
                securityIcon.setImageResource(R.drawable.security_service_dangerous_icon);
                securityScanTxt.setText(R.string.download_security_service_closed);
                
                customLayout.setOnClickListener(new SecurityClosedClickListener(this));
            }
            confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            confirmDialog.show();
        }
    }
    /**
     * Handles a download request: shows a confirmation dialog when queryUser is set,
     * otherwise enqueues the download directly.
     */
    private void handleDownloadRequest(ResultReceiver receiver, String url, String contentDisposition,
            String contentType, long contentLength, String userAgent, String cookie, int downloadBehaviour, boolean queryUser,
            String source, String businessType, String apkId) {
        // If the guessed name has wide characters, everything after the URL's last '/' is used
        // instead, including any query string. A URL with no '/' makes lastIndexOf return -1, so
        // index is 0 and the guessed name is kept.
        String fileName = URLUtil.guessFileName(url, contentDisposition, contentType);
		if (Md5Utils.hasWideChar(fileName)) {
            int index = url.lastIndexOf('/') + 1;
            if (index > 0) {
                fileName = url.substring(index);
            }
        }
        // A ".bin" suffix is stripped: "setup.bin" gives "setup", while a bare ".bin" leaves an
        // empty name and becomes "file".
        if(!TextUtils.isEmpty(fileName) && fileName.endsWith(".bin")){
        	fileName = fileName.substring(0,fileName.lastIndexOf("."));
        	if(TextUtils.isEmpty(fileName)){
        		fileName = "file";
        	}
        }
        String sizeLabel = getResources().getString(R.string.download_menu_fileinfo_filesize);

         String fileSizeText;
         // A length of zero or less, as onHandleIntent always passes (-1), gives the label
         // followed by the unknown text.
         if (contentLength > 0) {
             fileSizeText = sizeLabel + Formatter.formatFileSize(this, contentLength);
         } else {
             String unknownText = getString(R.string.unknown);
             fileSizeText = sizeLabel + unknownText;
         }
		
		if(queryUser) {
			handler.post(new ShowConfirmDialogRunnable(this, receiver, url, contentDisposition, contentType,
					contentLength, userAgent, cookie, downloadBehaviour, fileSizeText, fileName, source, businessType, apkId));
		} else {
			enqueueDownload(receiver, url, fileName, contentType, userAgent,
					contentLength, cookie, source, businessType, apkId, downloadBehaviour);
		}
    }
    
    /**
     * If URL parsing fails, only an error is logged: nothing is enqueued and the receiver is not
     * called. A null cookie is taken from the WebView CookieManager for the URL.
     */
    void enqueueDownload(ResultReceiver receiver, String url, String fileName, String contentType, String userAgent,
            long contentLength, String cookie, String source, String businessType, String apkId, int downloadBehaviour) {
    	PerfLogger.info("perfmark", "Download-Begin");

        ParsedUrl parsedUrl = null;
        try {
        	parsedUrl = new ParsedUrl(url);
			parsedUrl.path = encodeSquareBrackets(parsedUrl.path);
		} catch (Exception e) {
			Logger.error(TAG, "Exception trying to parse url:" + url);
		}
        
        if (parsedUrl != null) {
            if (cookie == null) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookie = cookieManager.getCookie(url);
            }
            Uri uri = Uri.parse(parsedUrl.toString());
            if(!fileName.equals(fileName)) {
            	downloadId = downloadManager.enqueue(new DownloadRequest(uri), fileName,
				        parsedUrl.host, contentType, userAgent, fileName, cookie,
				        OpenDownloadReceiver.class.getCanonicalName(),
				        "qihoo_download_task_type_user",
				        contentLength, 1, -1, businessType, source, apkId, downloadBehaviour);
            } else {
            	downloadId = downloadManager.enqueue(new DownloadRequest(uri), fileName,
				        parsedUrl.host, contentType, userAgent, fileName, cookie,
				        OpenDownloadReceiver.class.getCanonicalName(),
				        "qihoo_download_task_type_user",
				        contentLength, 1, -1, businessType, source, apkId, downloadBehaviour);
            }
            
            // Update the securitylevel.
            ContentValues values = new ContentValues();
            values.put("security_level", securityLevel);
            getContentResolver().update(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, downloadId),
                    values, null, null);

            if(receiver != null) {
            	Bundle bundle = new Bundle();
            	bundle.putLong("result", downloadId);
            	// The receiver gets result code 0 with the new id under "result".
            	receiver.send(0, bundle);
            }
        }
    }
    
    /**
     * Runs on the worker thread. A missing or empty url ends the request silently, and any
     * exception is printed rather than rethrown. Extras default to an empty business type,
     * behaviour 0 and query_user true. Content disposition, type, user agent and cookie are passed
     * as null and the length as -1.
     */
    @Override
    protected void onHandleIntent(Intent intent) {//启动下载
        try {
        	ResultReceiver receiver = intent.getParcelableExtra("receiver");
        	
            String url = intent.getStringExtra("url");
            if (url == null || url.length() == 0) {
                return;
            }
            
            String source = intent.getStringExtra("source"); //下载来源
            String apkId = intent.getStringExtra("apkid");
            String businessType = intent.getStringExtra("package_name");
            if (businessType == null) {
                businessType = "";
            }
            int downloadBehaviour = intent.getIntExtra("download_behaviour", 0);
            boolean queryUser = intent.getBooleanExtra("query_user", true);

            handleDownloadRequest(receiver, url, null, null, -1, null, null, downloadBehaviour, queryUser, source, businessType, apkId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
    }
}
