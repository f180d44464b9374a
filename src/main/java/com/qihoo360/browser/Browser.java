package com.qihoo360.browser;

import android.webkit.CookieSyncManager;

import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.bookmark.OnlineBookmarkManager;
import com.qihoo360.reader.ReaderApplication;

/**
 * The application; its instance gives code without a Context the application context. It is the
 * reader's application too. It starts the web views' cookie sync and the account, whose sign-in
 * the online bookmarks follow.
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
        CookieSyncManager.createInstance(this);
        OnlineBookmarkManager.getInstance().init(this);
        LoginManager.getInstance().init(this);
    }
}
