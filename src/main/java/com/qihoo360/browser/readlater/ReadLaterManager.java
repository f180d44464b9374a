/*
 * Singleton entry point for the browser's read-later feature. init must be called with a Context
 * before any method that uses the provider, toasts or activities; it also registers a login
 * listener. addToReadLater checks the URL, login and network, saves the page to the local provider
 * through saveReadLater, then asks the controller to add it remotely. As the controller's
 * listener, it turns a successful list fetch into a BatchSyncTask that rewrites the local table.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.readlater.api.ReadLaterApiClient;
import com.qihoo360.browser.util.BrowserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ReadLaterManager implements ReadLaterListener {
    private static final String TAG = ReadLaterManager.class.getSimpleName();
    private static ReadLaterManager instance;

    ReadLaterController controller;
    ReadLaterApiClient cache;
    Context context;

    /**
     * The background tasks BatchSyncTask, InsertItemTask and UpdateItemTask take this with lock();
     * saveReadLater uses tryLock so its caller never waits on a running batch.
     */
    final Lock writeLock;

    private ReadLaterManager() {
        // Only the write half of a new read-write lock is kept, so it acts as a plain reentrant
        // lock.
        writeLock = new ReentrantReadWriteLock().writeLock();
        cache = new ReadLaterApiClient();
        controller = new ReadLaterController(cache);
        // Registering itself means every list fetch ends in onListUpdated below.
        controller.addListener(this);
    }

    public static ReadLaterManager getInstance() {
        if (instance == null) {
            instance = new ReadLaterManager();
        }

        return instance;
    }

    /**
     * Returns true when the page is saved as new or an existing row with a nonzero status is set
     * back to 0. Returns false when the row already has status 0 or is the default page. For
     * example, an existing row with status 1 gets status 0, requestpending 1 and the current
     * changetime, and the result is true. The caller adds the page remotely only on true.
     */
    private boolean saveReadLater(String currentTitle, String currentUrl) {
        final ContentResolver resolver = context.getContentResolver();
        String where = "url=?";
        Cursor query = resolver.query(ReadLaterContract.CONTENT_URI, new String[]{
                "_id",
                "status",
                "url"}, where, new String[]{String.valueOf(currentUrl)}, null);
        try {
            boolean exist = false;
            // Only the first matching row is examined.
            if (query != null && query.moveToNext()) {
                exist = true;
                int id = query.getInt(query.getColumnIndexOrThrow("_id"));
                int status = query.getInt(query.getColumnIndexOrThrow("status"));
                if (status == 0) {
                    Toast.makeText(context, R.string.read_later_add_exist, Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    String url = query.getString(query.getColumnIndexOrThrow("url"));
                    if (url.equals("http://readlater.example/readlater/index.php")) {
                        return false;
                    }
                    ContentValues values = new ContentValues();
                    values.put("status", 0);
                    values.put("requestpending", 1);
                    Date d = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    values.put("changetime", dateFormat.format(d));

                    // tryLock keeps the caller from waiting while a background task holds the
                    // lock; if the lock is busy, the same update goes to UpdateItemTask, which
                    // waits for it in the background.
                    if (writeLock.tryLock()) {
                        try {
                            resolver.update(ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI, id), values, null, null);
                        } finally {
                            // notifyChange is in finally, so observers are told to reload even if
                            // update throws.
                            context.getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);
                            writeLock.unlock();
                        }
                    } else {
                        // The id is passed as a boxed Integer because UpdateItemTask casts arg0[1]
                        // to Integer; passing a long here would make that cast throw.
                        new UpdateItemTask(this).execute(values, id);
                    }

                }
            }

            // An existing row was already handled above, so no new row is inserted.
            if (exist) {
                return true;
            }

            ContentValues cv = new ContentValues();
            cv.put("title", currentTitle);
            cv.put("url", currentUrl);
            cv.put("type", 4);
            cv.put("status", 0);
            // requestpending 1 marks rows saved here; BatchSyncTask writes 0.
            cv.put("requestpending", 1);

            Date d = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // addtime and changetime come from the same Date, so a new row starts with equal
            // times.
            cv.put("addtime",
                    dateFormat.format(d));
            cv.put("changetime",
                    dateFormat.format(d));

            if (writeLock.tryLock()) {
                try {
                    resolver.insert(ReadLaterContract.CONTENT_URI, cv);
                } finally {
                    context.getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);
                    writeLock.unlock();
                }
            } else {
                // cv is the only argument; InsertItemTask reads it as arg0[0].
                new InsertItemTask(this).execute(cv);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return true;
    }

    public ReadLaterController getController(){
    	return controller;
    }

    public void init(Context context){
        this.context=context;
        // Each call registers another ReadLaterSyncCallback with LoginManager.
        LoginManager.getInstance().addLoginListener(new ReadLaterSyncCallback(this));
    }

    /**
     * Item results are ignored here; only list updates change the local table.
     */
    @Override
    public void onItemUpdated(ReadLaterItem item, int command, int resultCode) {

    }

    public void openReadLater(String currentTitle, String currentUrl) {
        Intent intent = new Intent(context, ReadLaterListActivity.class);
        // The extras are added only when a URL is present; if the title is null, a null title
        // extra is still sent with the URL.
        if (!TextUtils.isEmpty(currentUrl)) {
            intent.putExtra("url", currentUrl);
            intent.putExtra("title", currentTitle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onListUpdated(ArrayList items, int resultCode) {
        // A failed fetch (code -1) leaves the local table untouched. A successful fetch with an
        // empty list still runs BatchSyncTask, which then deletes every row except the default
        // page.
        if (resultCode == 0 && items != null) {
            new BatchSyncTask(this).execute(items);
        }

    }
    public void addToReadLater(String title, String url){
        // Both null means the current page; if only one of them is null, the values are used as
        // given.
        if (url == null && title == null) { // the main menu's item: the current page
            url = getCurrentFrame().getValidUrl();
            title = getCurrentFrame().getTitle();
        }
        // Blank, file and error-page URLs are rejected before any login or network check.
        if (BrowserUtils.isBlankUrl(url) || BrowserUtils.isFileUrl(url) ||
                BrowserUtils.isErrorPage(url)) {
            Toast.makeText(context,R.string.read_later_add_invalid_url,Toast.LENGTH_SHORT).show();
            return;
        }

        // When logged out, nothing is saved; the read-later list screen opens with the page passed
        // as extras.
        if (! LoginManager.getInstance().isLoggedIn()) {
            ReadLaterManager.getInstance().openReadLater(title, url);
        } else {
            // 未联网
            if (!isNetworkAvailable()) {
                Toast.makeText(context,R.string.read_later_network_err,Toast.LENGTH_SHORT).show();
            } else {
                // The remote add runs only when the local save returned true. The success toast
                // appears at once, while the remote result reaches only the controller's listeners
                // later.
                if (saveReadLater(title, url)) {
                    controller.addItem(title, url);
                    Toast.makeText(context,R.string.add_to_later_readeer_success,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    public WebFrame getCurrentFrame() {
        // The cast fails unless the Context given to init is a BrowserActivity.
        BrowserActivity activity = (BrowserActivity)context;
        WebFrame frame = activity.tabList.getCurrentFrame();
        return frame;
    }
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked; if there is no active network, the result is false.
        return ((info != null) && (info.isConnected()));
    }

}
