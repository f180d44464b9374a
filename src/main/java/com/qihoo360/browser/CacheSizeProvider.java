/*
 * Supplies a cache size in bytes; AppCacheSizeProvider reads it from a file.
 */
package com.qihoo360.browser;

public interface CacheSizeProvider {
    long getCacheSize();
}
