/*
 * Runs two seconds after the notice dialog appears: it closes the dialog, takes the query part of
 * the stored pay URL, adds the channel id and hands the result to a new SafePayClient.
 */
package com.qihoo360.browser.pay;

import android.app.AlertDialog;

import java.net.URLDecoder;

class PayDelayTask implements Runnable {
	final SafePayManager manager;
	
	final AlertDialog dialog;

    PayDelayTask(SafePayManager safepaymanager, AlertDialog alertdialog) {
        manager = safepaymanager;
        dialog = alertdialog;
    }

	@Override
	public void run() {
		try {
			dialog.dismiss();
			
			String utf8 = URLDecoder.decode(this.manager.payUrl);
			
			SafePayClient safepayclient = new SafePayClient();
			
			// 取出"?"后的支付参数，添加渠道号后发起支付
			boolean payAlipay = false;
			if(utf8.indexOf("?") != -1) {
				String info = utf8.substring(utf8.indexOf("?") + 1);
				info = manager.appendChannelId(info);
			
				payAlipay = safepayclient.pay(info, this.manager.handler, 1, this.manager.activity);
			}
			
			if(payAlipay) {
				this.manager.dismissProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
