package com.qihoo360.reader;

import android.app.Application;
import android.content.Context;

/**
 * The application; the reader reaches its context through the static accessors.
 */
public class ReaderApplication extends Application {

    private static ReaderApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
