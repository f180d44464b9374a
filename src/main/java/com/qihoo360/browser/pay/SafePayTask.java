/*
 * Runs one payment off the main thread. It waits for the service connection, registers the
 * callback and calls pay, then unregisters, unbinds and posts the result string to the handler
 * with the caller's what code. On an exception it tries the same cleanup and posts e.toString()
 * instead, so the handler also hears of failures.
 */
package com.qihoo360.browser.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SafePayTask implements Runnable {
	final SafePayClient client;
	
	final String payInfo;
	
	final int what;
	
	final Handler handler;

    SafePayTask(SafePayClient safepayclient, String s, int i, Handler handler1)
    {
        client = safepayclient;
        payInfo = s;
        what = i;
        handler = handler1;
    }
    
    @Override
    public void run()
    {
        try
        {
            // 等待服务连接
            synchronized(client.lock)
            {
                // Waits only while service is still null; onServiceConnected sets it and notifies
                // under the same lock.
                if(client.service == null)
                    client.lock.wait();
            }

            client.service.registerCallback(client.payCallback);

            String s = client.service.pay(payInfo);

            Log.v(SafePayClient.TAG, (new StringBuilder("After Pay: ")).append(s).toString());

            // Clearing binding lets SafePayClient accept a new pay once this call has returned.
            client.binding = false;

            client.service.unregisterCallback(client.payCallback);

            client.context.getApplicationContext().unbindService(client.connection);
            
            // 返回定单支付结果
            Message message = new Message();
			message.what = what;
			message.obj = s;
            
			handler.sendMessage(message);
        }
        catch(Exception e)
        {
            e.printStackTrace();

            try
            {
                // Unregistering is tried only if a service exists, and each cleanup step has its
                // own try, so a failure in one still lets the next run.
                if(client.service != null)
                    client.service.unregisterCallback(client.payCallback);
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }

            try
            {
                client.context.getApplicationContext().unbindService(client.connection);
            }
            catch(Exception e2)
            {
                e2.printStackTrace();
            }
            
            // 错误
            Message message = new Message();
			message.what = what;
			message.obj = e.toString();
            
			handler.sendMessage(message);
        }
    }
}
