package com.a.a.a;

import android.os.IBinder;

/**
 * Stand-in for the payment service's binder glue. A binder that carries an a_2 (the bound
 * service's own) is used as it is; any other gets the plain stand-in, which answers every order
 * unpaid.
 */
public class PayServiceStub {
    public static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";

    public static a_2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        Object local = binder.queryLocalInterface(a_2.class.getName());
        if (local instanceof a_2) {
            return (a_2) local;
        }
        return new a_2() {
            public void registerCallback(PayCallback callback) {
            }

            public String pay(String payInfo) {
                return UNPAID;
            }

            public void unregisterCallback(PayCallback callback) {
            }
        };
    }
}
