package com.a.a.a;

/**
 * Stand-in for the payment service's callback type, which the browser registers around a payment.
 */
public interface PayCallback {
}
