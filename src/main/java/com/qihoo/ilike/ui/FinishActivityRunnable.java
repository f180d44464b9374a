/*
 * Closes the intro activity when run, so a finish can be queued as a Runnable.
 */
package com.qihoo.ilike.ui;

class FinishActivityRunnable implements Runnable {
	final ILikeIntroActivity activity;

	FinishActivityRunnable(ILikeIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
