package com.qihoo.appstore.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class LocalUpdateTab$DownloadResultReceiver extends ResultReceiver {

	@Override
	protected void onReceiveResult(int tag, Bundle resultData) {
		resultData.getLong("result");
	}
	
	/**
	 * With a null handler, ResultReceiver calls onReceiveResult directly on the thread that sends
	 * the result.
	 */
	protected LocalUpdateTab$DownloadResultReceiver(){
		super((Handler)null);
	}

}
