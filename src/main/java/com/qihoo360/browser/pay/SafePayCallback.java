package com.qihoo360.browser.pay;

import com.a.a.a.PayCallback;

/**
 * The callback SafePayClient registers with the payment service while an order is paid.
 */
class SafePayCallback implements PayCallback {
    final SafePayClient client;

    SafePayCallback(SafePayClient client) {
        this.client = client;
    }
}
