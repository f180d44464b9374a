/*
 * Reports the cache size as the byte length of ApplicationCache.db inside the given directory.
 */
package com.qihoo360.browser;

import java.io.File;

public class AppCacheSizeProvider implements CacheSizeProvider {
    private String cacheDir;
    
    public AppCacheSizeProvider(String dir) {
        cacheDir = dir;
    }
    
    public long getCacheSize() {
        File file = new File(cacheDir + File.separator + "ApplicationCache.db");
        // Zero when the file does not exist.
        return file.length();
    }
}
