/*
 * Result receiver tied to a LocalTab; startDownload passes it to the download service, and results
 * are delivered on the given Handler.
 */
package com.qihoo.appstore.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class LocalTabDownloadReceiver extends ResultReceiver {

	final LocalTab tab;

	public LocalTabDownloadReceiver(LocalTab tab, Handler handler) {
		super(handler);
		this.tab = tab;
	}

	@Override
	protected void onReceiveResult(int tag, Bundle resultData) {
		resultData.getLong("result");
	}

}
