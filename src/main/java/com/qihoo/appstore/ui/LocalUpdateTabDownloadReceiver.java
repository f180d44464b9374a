/*
 * Result receiver built with no Handler; each result reads the long stored under "result".
 */
package com.qihoo.appstore.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class LocalUpdateTabDownloadReceiver extends ResultReceiver {

	@Override
	protected void onReceiveResult(int tag, Bundle resultData) {
		resultData.getLong("result");
	}
	
	protected LocalUpdateTabDownloadReceiver(){
		super((Handler)null);
	}

}
