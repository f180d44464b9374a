/*
 * Starts one payment through the plugin's bound service. pay binds if no service is held and
 * starts a SafePayTask thread, which waits on lock until SafePayServiceConnection fills in
 * service. The binding flag is set here and cleared by SafePayTask after a completed call; while
 * it is set, a second pay is refused.
 */
package com.qihoo360.browser.pay;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.a.a.a.PayCallback;
import com.a.a.a.a_2;

/*
 安全支付客户端
 */
public class SafePayClient {

	static final String TAG = SafePayClient.class.getSimpleName();
			
	Integer lock = 0;
	
	a_2 service = null;
	
	boolean binding = false;
	
	Context context = null;
	
	/*
	 * 回调1
	 */
	ServiceConnection connection = new SafePayServiceConnection(this);
	
	/* 
	 * payCallback回调2
	 */
	PayCallback payCallback = new SafePayCallback(this);
	
	/**
	 * 调用此方法来支付定单,定单支付结果或者错误通过handler返回;正在支付时返回false
	 * @param payInfo
	 */
	public boolean pay(String payInfo, Handler handle, int what, Context context) {	
		boolean success = false;
		
		// A call made while binding is true returns false without starting anything.
		if(binding){
			return success;
		}
		
		binding = true;
		this.context = context;
		
		if(service == null) {
			Intent intent = new Intent(a_2.class.getName());
			intent.setPackage("com.alipay.android.app");
			// Binds through the application context with BIND_AUTO_CREATE, using the a_2 class
			// name as the action and the plugin package as the target.
			this.context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
		
		Thread task = new Thread(new SafePayTask(this, payInfo, what, handle));
		task.start();
		success = true;
		
		return success;
	}

}
