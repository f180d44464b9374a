/*
 * Receives results on the main thread: what 1 carries the payment result string from SafePayTask,
 * and what 2 carries the plugin path from PluginInstallTask. For a payment result it closes the
 * progress dialog and, on status 9000, loads the callback URL in the current tab. For a finished
 * plugin task it closes the progress dialog and passes the path to onDownloadDone.
 */
package com.qihoo360.browser.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PayResultHandler extends Handler {
	final SafePayManager manager;

    PayResultHandler(SafePayManager safepaymanager)
    {
        manager = safepaymanager;
    }

	@Override
	public void handleMessage(Message msg) {
		try{
			String msgString = (String)msg.obj;
			
			switch(msg.what)
			{
			case 1: // 安全支付返回
				manager.dismissProgress();
				
				try {
					// 格式: resultStatus={...};memo={...};result={...&call_back_url="..."&success=...}
					
					int substrBegin = msgString.indexOf("resultStatus={");
					int substrEnd = msgString.indexOf("};memo");
					
					// Example: for "resultStatus={9000};memo={}..." the status is the text between
					// offset 14 and "};memo", which is "9000". An error string from SafePayTask
					// lacks these markers, so indexOf gives -1, substring throws, and the catch
					// shows the raw text as a toast.
					String resultStatus = msgString.substring(substrBegin + "resultStatus={".length(), substrEnd);
					
					if(resultStatus.equalsIgnoreCase("9000")) { // 表示支付成功
						int callBackUrlBegin = msgString.indexOf("&call_back_url=\"");
						int callBackUrlEnd = msgString.indexOf("\"&success=");
						
						String callBackUrl = msgString.substring(callBackUrlBegin + "&call_back_url=\"".length(), callBackUrlEnd);
						
						// 支付成功执行回调
						manager.activity.getTabList().getCurrentTab().getWebFrame().loadUrlAndReset(callBackUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(manager.activity, msgString, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 2: // 下载安全插件完成
				try {
					if(manager.progressDialog != null) {
						manager.progressDialog.dismiss();
						manager.progressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String path = (String)msg.obj;
				
				manager.onDownloadDone(manager.activity, path);
				break;
	        default:
	        	
	        	break;
			}
			
			super.handleMessage(msg);
		} catch(Exception e){
            e.printStackTrace();
		}
	}
}
