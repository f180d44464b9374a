/*
 * Runs one bookmark download as an AsyncTask: onPreExecute sends a bus event, doInBackground calls
 * the owner's downloadDatabase, and onPostExecute turns the result code into bus events, optional
 * toasts, the last-download time and the account's ready state. When the server answers result=2
 * and local changes are pending, it schedules an immediate upload.
 */
package com.qihoo360.browser.bookmark;

import android.os.AsyncTask;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

import java.io.File;
import java.util.Date;

class SyncTask extends AsyncTask<Void, Void, Integer> {

    final OnlineBookmarkManager owner;

    /**
     * When true only toasts are skipped; every bus event is still sent.
     */
    final boolean silent;

    SyncTask(OnlineBookmarkManager owner, boolean silent) {
        super();
        this.owner = owner;
        this.silent = silent;
    }

    protected Integer runSync(Void... params) {
        return this.owner.downloadDatabase();

    }

    protected void handleResult(Integer result) {
		// Sent for every result; codes matching no branch below, such as -100 or -101, get only
		// this event and the listener call.
		MessageBus.getInstance().send(3214);
        if ((OnlineBookmarkManager.DOWNLOAD_FAILED_INVALID_TQ == result.intValue())
                || (OnlineBookmarkManager.DOWNLOAD_FAILED_NULL_REQUEST == result.intValue())
                || (OnlineBookmarkManager.DOWNLOAD_FAILED_INVALID_TQ_2 == result.intValue())) {
            MessageBus.getInstance().send(3000);
	        if (!silent) {
                BrowserUtils.showToast(R.string.sync_db_failed,
                        this.owner.context);}
        } else if (OnlineBookmarkManager.DOWNLOAD_FAILED_INVALID_USER == result.intValue()) {
            MessageBus.getInstance().send(3113);
			if (!silent) {
                BrowserUtils.showToast(R.string.user_is_old_should_re_register,
                        this.owner.context);
			}
        } else if ((0 == result.intValue())
                || (OnlineBookmarkManager.DOWNLOAD_RESULT_USER_NEVER_SYNCED == result.intValue())
                || (OnlineBookmarkManager.DOWNLOAD_FAILED_MD5_NOT_MATCH == result.intValue())) {
            // 0, 1 and 2 all count as a successful sync and store the current time as the last
            // download time.
            OnlineBookmarkManager.setLastDownloadTime(this.owner.context, this.owner.account.getUserName(),
                    new Date().getTime());
            MessageBus.getInstance().send(3001);
			if (!silent) {
            	BrowserUtils.showToast(R.string.sync_db_success, this.owner.context);}

        }

        // An empty database is created only when no file exists, so a local copy already there is
        // kept.
        if (OnlineBookmarkManager.DOWNLOAD_RESULT_USER_NEVER_SYNCED == result.intValue()) {
            final File targetDbFile = OnlineBookmarkManager.getOnlineDbFile(this.owner.context);
            if (!targetDbFile.exists()) {
                String username = LoginManager.getInstance().getUserName();
                Logger.log(OnlineBookmarkManager.TAG, "try to create new online_bookmark database for: " + username);
                BookmarkDao.createDatabase(owner.context, username);
            }
            this.owner.account.setOnlineBookmarkReady(true);
        }
        // the log-in that waits for this sync is told once the online database exists
        if (this.owner.account.hasSyncListener()) {
            this.owner.account.notifySyncResult(result.intValue());
        }
        // A delay of 0 still goes through the main-looper handler, so the upload starts after this
        // method returns.
        if (OnlineBookmarkManager.DOWNLOAD_FAILED_MD5_NOT_MATCH == result.intValue()
                && this.owner.hasPendingUpload()) {
            // 立即发起动作，上传本地数据库文件。
            this.owner.scheduleUpload(0);
        }

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runSync(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
		MessageBus.getInstance().send(3004);
    }

}
