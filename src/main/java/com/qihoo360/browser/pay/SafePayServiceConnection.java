/*
 * Receives the binding result for SafePayClient. On connect it stores the service interface and
 * wakes the SafePayTask thread waiting on the client's lock; on disconnect it clears the
 * reference.
 */
package com.qihoo360.browser.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.a.a.a.PayServiceStub;

class SafePayServiceConnection implements ServiceConnection{
    final SafePayClient client;

    SafePayServiceConnection(SafePayClient safepayclient)
    {
        this.client = safepayclient;
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (client.lock) {
			client.service = PayServiceStub.asInterface(service);

			client.lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		client.service = null;
	}
}
