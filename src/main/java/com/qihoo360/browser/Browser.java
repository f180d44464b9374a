package com.qihoo360.browser;

import com.qihoo360.reader.ReaderApplication;

/**
 * The application; its instance gives code without a Context the application context. It is the
 * reader's application too.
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
