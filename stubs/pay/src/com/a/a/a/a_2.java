package com.a.a.a;

import android.os.RemoteException;

/**
 * Stand-in for the payment service's interface (the payment app is outside code): the browser
 * binds a service with this interface's name as action and calls these three methods.
 */
public interface a_2 {
    void registerCallback(PayCallback callback) throws RemoteException;

    String pay(String payInfo) throws RemoteException;

    void unregisterCallback(PayCallback callback) throws RemoteException;
}
