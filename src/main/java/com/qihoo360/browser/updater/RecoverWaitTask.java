/*
 * Polls the recovery state every 100 ms on the activity's handler. Once import was handled or
 * recovery is no longer needed, or the wait limit passes, it finishes recovery and launches the
 * browser.
 */
package com.qihoo360.browser.updater;

import com.qihoo.log.Logger;

class RecoverWaitTask implements Runnable {
	final RecoverDataActivity activity;

	RecoverWaitTask(RecoverDataActivity recoverActivity) {
		activity = recoverActivity;
	}

	@Override
	public void run() {
		if (BrowserDataTransReceiver.importHandled || !UpdaterSettings.getInstance().isNeedRecover()) {
			activity.finishRecovery();
			activity.startBrowser();
			return;
		}

		// 最多等待10秒，恢复进行中时继续等待
		if (activity.waitTime <= 10*1000 || UpdaterUtil.isRestoring) {
			activity.waitTime += 100;
			activity.handler.postDelayed(this, 100);
			Logger.debug(RecoverDataActivity.TAG, "mHandler.postDelayed(this, 100); mWaitRecoverData == " + activity.waitTime);
		} else {
			activity.finishRecovery();
			activity.startBrowser();
		}
	}
}
