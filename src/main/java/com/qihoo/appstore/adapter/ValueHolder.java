/*
 * Holds one int that same-package code sets directly and getValue reads.
 */
package com.qihoo.appstore.adapter;

public class ValueHolder {
    int value;
    
    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
}
