/*
 * Source of total and available byte counts, as used for quota budgeting.
 */
package com.qihoo360.browser;

public interface StorageSpace {
    long getTotalBytes();
    long getAvailableBytes();
}
