/*
 * Restore task that reports its outcome in the recovery adapter. On success it closes the progress
 * dialog, shows a toast, removes the recover header, clears the bookmark manager's pending mark
 * and starts a sync; on failure it shows a toast and closes the dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;

import com.qihoo360.browser.util.MessageManager;

class RestoreTask extends RecoverFavTask {

	final RecoverAdapter owner;

	RestoreTask(RecoverAdapter adapter, Context context, String s) {
		super(context, s);
		owner = adapter;
	}

	@Override
	protected void onRecovered(Boolean success) {
		if (success.booleanValue()) {
			owner.progressDialog.dismiss();
			MessageManager.showToastOnActivity("恢复成功", owner.activity);
			owner.activity.removeRecoverHeader();
			OnlineBookmarkManager manager = OnlineBookmarkManager
					.getInstance();
			manager.markPending(false);
			manager.sync();
		} else {
			MessageManager.showToastOnActivity("恢复失败", owner.activity);
			owner.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onRecovered(result);
	}
}
