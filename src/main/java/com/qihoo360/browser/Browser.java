package com.qihoo360.browser;

import com.qihoo360.reader.ReaderApplication;

/**
 * The application; its instance gives code without a Context the application context.
 */
public class Browser extends ReaderApplication {
    private static Browser instance;

    public static Browser getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
