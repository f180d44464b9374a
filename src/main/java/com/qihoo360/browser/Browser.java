package com.qihoo360.browser;

import android.app.Application;

/**
 * The application; its instance gives code without a Context the application context.
 */
public class Browser extends Application {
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
