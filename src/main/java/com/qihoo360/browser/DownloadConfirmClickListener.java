/*
 * Handles the download dialog's confirm button. It checks the file name field, parses and
 * normalizes the source URL, picks the cookie, and enqueues the download through the activity's
 * download manager. It then writes the activity's current security level onto the new download
 * row. The enqueued id is kept in activity.downloadTaskId, and the content-resolver update reads
 * it, so the update must follow the enqueue.
 */
package com.qihoo360.browser;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.downloads.DownloadRequest;
import com.qihoo360.browser.downloads.DownloadsUris;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.PerfLogger;

/**
 * 下载对话框中点击确定时的处理
 */
class DownloadConfirmClickListener implements DialogInterface.OnClickListener {
	final EditText filenameInput;
	final String defaultFileName;
	final String sourceUrl;
	final String contentDisposition;
	final String cookie;
	final String mimeType;
	final long contentLength;

	final BrowserActivity activity;

	DownloadConfirmClickListener(BrowserActivity activity, EditText filenameInput, String defaultFileName,
			String currentUrl, String cookie, String mimeType,
			String contentDisposition, long contentLength) {
		this.activity = activity;
		this.filenameInput = filenameInput;
		this.defaultFileName = defaultFileName;
		sourceUrl = currentUrl;
		this.cookie = cookie;
		this.mimeType = mimeType;
		this.contentDisposition = contentDisposition;
		this.contentLength = contentLength;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		PerfLogger.info("perfmark", "Download-Begin");
		if (activity.downloadConfirmDialog != null) {
			// With the dialog present and an empty name, a toast is shown and the method returns
			// before dismissing or enqueuing anything.
			if (filenameInput.getText() == null || (filenameInput.getText() != null &&  TextUtils.isEmpty(filenameInput.getText().toString()))) {
				BrowserUtils.showToast(R.string.download_confirm_dialog_empty_filename, activity);
				return;
			}
			activity.downloadConfirmDialog.dismiss();
		}

		// When downloadConfirmDialog is null the empty-name check is skipped, so an empty field
		// falls back to defaultFileName.
		String filename = defaultFileName;

		if (filenameInput.getText() != null && !TextUtils.isEmpty(filenameInput.getText().toString())) {
			filename = filenameInput.getText().toString();
		}

		ParsedUrl aUrl = null;

		// A parse failure is only logged. aUrl stays null, so nothing is enqueued or toasted.
		try {
			aUrl = new ParsedUrl(sourceUrl);
			aUrl.path = BrowserUtils.normalizeUrl(aUrl.path);
		} catch (Exception e) {
				Logger.error("browser", "Exception trying to parse url:" + sourceUrl);
		}

		if (aUrl != null) {
			String cookie = null;

			// A cookie passed to the constructor takes precedence. Otherwise the CookieManager
			// cookie for the source URL is used.
			if (this.cookie == null) {
				cookie = CookieManager.getInstance().getCookie(sourceUrl);
			} else {
				cookie = this.cookie;
			}

			Uri uri = Uri.parse(aUrl.toString());
			// 如果下载对话框中输入的文件名与默认不一致，传入自定义的文件名
			if (!filename.equals(defaultFileName)) {
				activity.downloadTaskId = activity.downloadManager.enqueue(new DownloadRequest(uri), filename, aUrl.host, mimeType,
						contentDisposition, filename, cookie, OpenDownloadReceiver.class.getCanonicalName(),
						"qihoo_download_task_type_user", contentLength, 1, -1);
			} else {
				activity.downloadTaskId = activity.downloadManager.enqueue(new DownloadRequest(uri), null, aUrl.host, mimeType,
						contentDisposition, filename, cookie, OpenDownloadReceiver.class.getCanonicalName(),
						"qihoo_download_task_type_user", contentLength, 1, -1);
			}
            // securityLevel is set by SecurityStatusTask.showSecurityStatus, so this writes
            // whatever value the activity holds when confirm is pressed.
            ContentValues values = new ContentValues();
            values.put("security_level", activity.securityLevel);
            activity.getContentResolver().update(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, activity.downloadTaskId), values, null, null);
			BrowserUtils.showToast(R.string.download_new, activity);
		}
	}
}
