/*
 * Three result codes; the enum holds no further data or behaviour.
 */
package com.qihoo360.reader.offline;

/**
 * 结果码
 * 
 */
public enum ResultCode {
    OKAY, FAILURE , WIFI_TO_3G;
}
