package com.qihoo360.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.qihoo.ilike.core.IlikeCacheStore;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.channel.article.ChannelManager;
import com.qihoo360.reader.image.ImageCache;
import com.qihoo360.reader.push.PushScheduler;
import com.qihoo360.reader.ui.view.ReaderMainView;

/**
 * Switches between the browser and the reader's screens.
 */
public class BrowserSwitcher {

    /** The browser's action that shows the reader's home screen. */
    static final String ACTION_READER_MAIN = "com.qihoo.padbrowser7.action.READERMAIN";

    static final String BROWSER_ACTIVITY = "com.qihoo360.browser.BrowserActivity";

    /** Set when the reader's home grid has to be built again. */
    public static boolean refreshNeeded = false;

    /** Set while a reader screen opened from the home grid is in front. */
    public static boolean inSubPage = false;

    /** Set while the browser shows the reader's home screen. */
    public static boolean readerVisible = false;

    public static boolean switchEnabled = true;

    public static boolean offlinePageShown = false;

    /** Set once the reader has been opened from the browser. */
    public static boolean launched = false;

    private static boolean browserRunning = false;

    private static BrowserSwitcher instance;

    private Bitmap background;

    private Handler loadHandler;

    public static synchronized BrowserSwitcher getInstance() {
        if (instance == null) {
            instance = new BrowserSwitcher();
        }
        return instance;
    }

    public Bitmap getBackgroundBitmap() {
        return background;
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
    }

    /** True until the channel list has been read. */
    public boolean isInitNeeded() {
        return ChannelManager.getInstance().getChannelData() == null;
    }

    public void setLoadHandler(Handler handler) {
        loadHandler = handler;
    }

    /** Reads the channel list off the main thread, then sends the load handler message 10001. */
    public void loadData(Context context) {
        new Thread(new Runnable() {
            public void run() {
                ChannelManager.load();
                if (loadHandler != null) {
                    loadHandler.sendEmptyMessage(10001);
                }
            }
        }).start();
    }

    /**
     * The reader home for the browser home page's second screen, with its built-in tiles; starts
     * the reader's channel lists, the "i like" categories and the push.
     */
    public ReaderMainView createReaderView(Context context) {
        ChannelManager.init(context.getContentResolver());
        IlikeCacheStore.init(context.getContentResolver());
        PushScheduler.startPushIfNeeded(context);
        return new ReaderMainView(context);
    }

    /** Points the reader at another feed server (the debug settings). */
    public void updateSetting(String serverAddr) {
        AppPrefs.putString("reader_server_addr", serverAddr);
    }

    /** The home page starts to slide: the reader's data is loaded if it is not yet. */
    public void prepareSlide(Context context) {
        if (isInitNeeded()) {
            loadData(context);
        }
    }

    /** The reader's home grid is built again from the reset or recovered data. */
    public void reset() {
        refreshNeeded = true;
    }

    /** The clear-records dialog's reader box: the cached pictures. */
    public void clearReaderData(Context context) {
        ImageCache.clearAllImages();
    }

    /** Closes every reader screen. */
    public void exit() {
        ActivityBase.broadcastExistingActivities();
    }

    public static void setBrowserRunning(boolean running) {
        browserRunning = running;
    }

    public static boolean isMainActive() {
        return browserRunning;
    }

    public static boolean isReaderShowing() {
        return readerVisible;
    }

    public static boolean isHomeShown() {
        return browserRunning && readerVisible && !inSubPage;
    }

    public static boolean canSwitch() {
        return switchEnabled;
    }

    /** The browser has moved to the reader's home screen. */
    public static void openReader() {
        launched = true;
        readerVisible = true;
    }

    /** Brings the browser up on the reader's home screen. */
    public static void openMain(Context context) {
        Intent intent = new Intent(ACTION_READER_MAIN);
        intent.setClassName(context, BROWSER_ACTIVITY);
        intent.putExtra("launchedby", "com.qihoo360.reader");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a link in the browser. */
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClassName(context, BROWSER_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static final String ILIKE_INTRO = "com.qihoo.ilike.ui.ILikeIntroActivity";

    /** Opens the "i like" pictures on the hot list. */
    public static void openPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.qihoo.ilike.ui.ILikeImageChannelActivity");
        intent.putExtra("channel", "ilike:-1");
        context.startActivity(intent);
    }

    /** Opens "i like", after its intro the first time. */
    public void switchToIlike(Activity activity) {
        if (!AppPrefs.isILikeIntroShown()) {
            activity.startActivity(new Intent().setClassName(activity, ILIKE_INTRO)
                    .putExtra("launch_ilike_main_page", true));
        } else {
            openPage(activity);
        }
    }

    /** Likes the page, after the intro the first time; needs a signed-in user. */
    public void addToLike(Activity activity, String url, String title) {
        if (!AppPrefs.isILikeIntroShown()) {
            activity.startActivity(new Intent().setClassName(activity, ILIKE_INTRO)
                    .putExtra("path_url_to_collect", url).putExtra("path_url_title_to_collect", title));
        } else if (ResponseErrorChecker.checkLogin(activity)) {
            ResponseErrorChecker.tryCollect(activity, url, title);
        }
    }
}
