/*
 * Every Category registers itself by key in a static ordered map when constructed. The static
 * block creates the fixed ones, and setCategories adds one per server sub-category. loadCategories
 * fills the list from the cached JSON first, then from the server, and reports the outcome to the
 * FocusLifecycle listener. Each category pages its bookmarks from CategoryApi into the bookmarks
 * table and answers every query from that table. The in-flight request is held by track so
 * cancelSync can stop it. The focus methods read and write the subscriptions table.
 */
package com.qihoo.ilike.focus;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.qihoo.ilike.api.BaseApi;
import com.qihoo.ilike.api.CategoryApi;
import com.qihoo.ilike.api.CategoryListApi;
import com.qihoo.ilike.api.callback.CategoryCallback;
import com.qihoo.ilike.api.callback.CategoryListCallback;
import com.qihoo.ilike.data.BookmarksContract;
import com.qihoo.ilike.data.SubscriptionsContract;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.CategoryListResult;
import com.qihoo.ilike.model.CategoryResult;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.offline.OfflineTask;
import com.qihoo360.reader.util.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An "i like" category, a source whose key starts with "ilike:" followed by the server's id; its
 * bookmarks are rows of the ilike bookmarks table. "ilike:-1" is the hot list, "ilike:-2" the
 * latest, "ilike:my_collection" the bookmarks the user has collected.
 */
public class Category extends BookSource {

    /**
     * Special marks the fixed categories created in the static block. Normal marks those
     * setCategories makes from the server list.
     */
    public enum CategoryType {
        Normal, Special
    }

    /**
     * The constructor puts each new instance here, so a second category built with the same key
     * replaces the first. LinkedHashMap keeps the order of creation.
     */
    static final Map<String, Category> categories = new LinkedHashMap<String, Category>();

    /**
     * Rebuilt on each setCategories call. Its entries are the same objects held in categories.
     */
    private static final List<Category> subCategories = new ArrayList<Category>();

    /**
     * May be null. Each use in loadCategories checks for null first.
     */
    private static FocusLifecycle listener;

    static {
        // These need no assignment, because the constructor registers each one in categories.
        new Category("ilike:-1", "最热", 102, CategoryType.Special);
        new Category("ilike:-2", "最新", 102, CategoryType.Special);
        new Category("ilike:my_collection", "我的收藏", 101, CategoryType.Special);
        new MyFocusCategory();
    }

    /** The key, as the "channel" extra of the image channel screen */
    public final String channel;

    public final CategoryType categoryType;

    boolean syncing;

    /**
     * The category request in flight, or null. cancelSync cancels it.
     */
    private BaseApi api;

    private AsyncTask task;

    protected Category(String key, String title, int type, CategoryType categoryType) {
        this.key = key;
        this.channel = key;
        this.title = title;
        this.type = type;
        this.categoryType = categoryType;
        this.online = true;
        // Registration happens here, so getInstance finds any category once it has been
        // constructed.
        categories.put(key, this);
    }

    public static Category getInstance(String key) {
        // Null for a key no category has registered, such as a sub-category before setCategories
        // has seen it.
        return categories.get(key);
    }

    public static Collection<Category> getSubCategories() {
        // Returns the live list, which setCategories clears and refills.
        return subCategories;
    }

    public static void setListener(FocusLifecycle lifecycle) {
        listener = lifecycle;
    }

    /**
     * Reads the cached category list, then asks the server for it; a changed list is cached and
     * reported by the listener's begin, an unchanged one by finish, a failure by cancel.
     */
    public static void loadCategories() {
        // Null on the first run, before any list has been cached.
        final String cached = AppPrefs.getPreferences().getString("ilike_category_list", null);
        if (cached != null) {
            // A cache that fails to parse is logged and skipped, and the server request still goes
            // out.
            try {
                CategoryListResult result = new CategoryListResult();
                result.parse(new JSONObject(cached));
                setCategories(result);
            } catch (Exception e) {
                LogUtils.error(Category.class, LogUtils.getStackTraceString(e));
            }
        }
        new CategoryListApi().loadCategories(new CategoryListCallback() {
            public void onSuccess(String json, CategoryListResult result) {
                // Identical JSON means setCategories already ran from the cache, so only finish is
                // reported. With no cache, cached is null and equals is false.
                if (json.equals(cached)) {
                    if (listener != null) listener.finish();
                    return;
                }
                // Cached before it is applied, so the next start begins from this list.
                AppPrefs.getPreferences().edit().putString("ilike_category_list", json).commit();
                setCategories(result);
                if (listener != null) listener.begin();
            }

            public void onError(ErrorType error) {
                if (listener != null) listener.cancel();
            }

            public void onError(ApiError error) {
                if (listener != null) listener.cancel();
            }
        }, "1");
    }

    /** Each top category's sub-categories, in order, become the sub-category list. */
    static void setCategories(CategoryListResult result) {
        // Existing Category objects are reused, so they keep their state. Only new keys are
        // constructed as Normal. For example, categoryId 12 becomes "ilike:12".
        subCategories.clear();
        for (CategoryListResult.Entry top : result.items) {
            for (CategoryListResult.Entry sub : top.children) {
                String key = "ilike:" + sub.categoryId;
                Category c = categories.containsKey(key) ? categories.get(key)
                        : new Category(key, sub.title, 102, CategoryType.Normal);
                subCategories.add(c);
            }
        }
    }

    /** The server's id of the category */
    public String getServerId() {
        // "ilike:12" gives "12".
        return key.substring("ilike:".length());
    }

    final void track(boolean refresh, BaseApi api) {
        // Passing null clears the stored request.
        this.api = api;
    }

    final void track(boolean refresh, AsyncTask task) {
        this.task = task;
    }

    /**
     * Fetches the page of bookmarks from start on; a refresh replaces the stored ones. The
     * listener hears of the page's bookmarks by onProgress, of a failure by onIndexChanged(1).
     */
    protected void load(final ContentResolver resolver, final ReadListener listener, final boolean refresh,
            String rootId, String parentId, String subId, String query, final int online) {
        // My collection is never fetched. It reports what is stored as onProgress(0, count, count,
        // true).
        if ("ilike:my_collection".equals(key)) {
            int count = (int) countAll(resolver);
            listener.onProgress(0, count, count, true);
            return;
        }
        CategoryApi categoryApi = new CategoryApi();
        // Tracked before the request starts, so cancelSync can stop it while it is running.
        track(refresh, categoryApi);
        // The page number is online / 30 + 1: 0 stored rows ask for page 1, while 30 or 45 ask for
        // page 2.
        categoryApi.loadCategory(new CategoryCallback() {
            public void onSuccess(CategoryResult result, int total) {
                if (refresh) {
                    // clearCache keeps collected rows (i_like=1), so the loop below updates those
                    // instead of inserting duplicates.
                    clearCache(resolver);
                }
                // Sort numbers continue from the stored count, so with 30 rows stored the new page
                // gets 30, 31 and so on, after the earlier ones.
                int sort = online;
                for (ContentValues cv : result.items) {
                    cv.put("category_srv_id", getServerId());
                    cv.put("sort", sort++);
                    // a collected copy outlives the refresh's clearCache: it takes the new values
                    if (resolver.update(BookmarksContract.contentUri, cv, "category_srv_id=? AND bookmark_id=?",
                            new String[] {getServerId(), cv.getAsString("bookmark_id")}) == 0) {
                        // A row is inserted only when none matched this category and bookmark id.
                        resolver.insert(BookmarksContract.contentUri, cv);
                    }
                }
                listener.onProgress(online, total, result.items.length, true);
                // The cast picks the BaseApi overload, because a bare null would match both track
                // methods.
                track(refresh, (BaseApi) null);
            }

            public void onError(ErrorType error) {
                // A failure is reported as onIndexChanged(1), and the tracked request is cleared
                // as on success.
                listener.onIndexChanged(1);
                track(refresh, (BaseApi) null);
            }

            public void onError(ApiError error) {
                listener.onIndexChanged(1);
                track(refresh, (BaseApi) null);
            }
        }, rootId, online / 30 + 1, rootId, subId, online);
    }

    @Override
    protected int loadInternal(ContentResolver resolver, ReadListener listener, boolean more, int index, boolean notify) {
        // Without more it reloads from offset 0 and replaces the stored rows. With more it
        // continues after the rows stored so far. index and notify do not change the request, and
        // it always returns 0.
        load(resolver, listener, !more, getServerId(), null, null, null, more ? (int) countAll(resolver) : 0);
        return 0;
    }

    @Override
    protected int loadRangeInternal(ContentResolver resolver, ReadListener listener, boolean more, long lower,
            long higher, int count, boolean notify) {
        // The range bounds and count do not change the request: this behaves like loadInternal.
        return loadInternal(resolver, listener, more, 0, notify);
    }

    /** My collection lists each collected bookmark once, though each list it came in keeps a copy. */
    private String where() {
        // min(_id) keeps the earliest-stored copy of each collected bookmark.
        return "ilike:my_collection".equals(key)
                ? "i_like=1 AND _id IN (SELECT min(_id) FROM bookmarks WHERE i_like=1 GROUP BY bookmark_id)"
                : "category_srv_id=?";
    }

    private String[] whereArgs() {
        // My collection's filter has no placeholder, so it takes no arguments.
        return "ilike:my_collection".equals(key) ? null : new String[]{getServerId()};
    }

    @Override
    public Cursor queryAll(ContentResolver resolver, String[] columns) {
        // Ordered by sort, the order in which load stored the rows.
        return resolver.query(BookmarksContract.contentUri, columns, where(), whereArgs(), "sort");
    }

    @Override
    public Cursor queryColumns(ContentResolver resolver, String[] columns) {
        return queryAll(resolver, columns);
    }

    @Override
    public Cursor queryHistory(ContentResolver resolver) {
        return queryAll(resolver, null);
    }

    @Override
    public Cursor queryUnread(ContentResolver resolver) {
        // Same filter and order as queryAll, restricted to unread rows.
        return resolver.query(BookmarksContract.contentUri, null, where() + " AND read=0", whereArgs(), "sort");
    }

    @Override
    /** The category's bookmarks as its image channel lists them: all of them, like a channel's articles. */
    public Cursor queryPending(ContentResolver resolver) {
        return queryAll(resolver, null);
    }

    @Override
    public long countAll(ContentResolver resolver) {
        // Only _id is fetched, since just the row count is needed.
        Cursor c = queryAll(resolver, new String[]{BookmarksContract._ID});
        int count = c.getCount();
        c.close();
        return count;
    }

    @Override
    public int countBetween(ContentResolver resolver, long begin, long end) {
        // Always 0 for these categories.
        return 0;
    }

    @Override
    public int countPending(ContentResolver resolver) {
        Cursor c = queryPending(resolver);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Override
    public Bookmark findBookmark(ContentResolver resolver, long bookmarkId) {
        // Matches by bookmark_id alone, so the row found may belong to any category. Returns null
        // when no row matches.
        Cursor c = resolver.query(BookmarksContract.contentUri, null, "bookmark_id=?",
                new String[]{String.valueOf(bookmarkId)}, null);
        Bookmark b = c.moveToFirst() ? LikeArticle.create(c) : null;
        c.close();
        return b;
    }

    @Override
    public void clearCache(ContentResolver resolver) {
        if (!"ilike:my_collection".equals(key)) {
            // Deletes only this category's uncollected rows. My collection never deletes anything.
            resolver.delete(BookmarksContract.contentUri, "category_srv_id=? AND i_like=0", whereArgs());
        }
    }

    @Override
    public ReadRecord subscribe(ContentResolver resolver) {
        // Always null: a category has no subscription record here.
        return null;
    }

    @Override
    public ReadRecord querySubscription(ContentResolver resolver) {
        return null;
    }

    @Override
    public OfflineTask getOfflineTask() {
        // Always null: no offline task exists for these categories.
        return null;
    }

    @Override
    public void cancelSync() {
        if (api != null) api.cancel();
        // cancel(true) also interrupts the task if it is running.
        if (task != null) task.cancel(true);
        // Both are cleared, so a second cancelSync does nothing.
        api = null;
        task = null;
    }

    @Override
    public void stopSync() {
        // Stopping and cancelling are the same thing here.
        cancelSync();
    }

    @Override
    public String getKey() {
        return key;
    }

    // "My focus": the followed categories are rows of the ilike subscriptions table.

    private SubscriptionCategory focusRecord() {
        // A fresh record built each call from the full key and the title.
        SubscriptionCategory record = new SubscriptionCategory();
        record.categoryServerId = key;
        record.title = title;
        return record;
    }

    /** True when the focus record is stored */
    final boolean ensureMyFocus(ContentResolver resolver, boolean refresh, int flags) {
        return focusRecord().exists(resolver);
    }

    /** Stores the focus record when it is missing */
    final boolean ensureMyFocusByRecord(boolean refresh, ContentResolver resolver) {
        return focusRecord().ensureInserted(resolver);
    }

    /** The server ids of the stored categories */
    final List<String> loadFocusList(ContentResolver resolver) {
        List<String> ids = new ArrayList<String>();
        // Every stored row, in the provider's order.
        Cursor c = resolver.query(SubscriptionsContract.contentUri, new String[]{"category_srv_id"}, null, null, null);
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    /** The first of count order slots after the stored rows */
    final int reserveOrder(ContentResolver resolver, boolean refresh, int count) {
        Cursor c = resolver.query(SubscriptionsContract.contentUri, new String[]{"count(_id)"}, null, null, null);
        // The row count is the first free slot: 5 stored rows give 5.
        int first = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return first;
    }

    final void insertFocusItem(ContentResolver resolver, CategoryListResult.Entry category, int position,
            int order, boolean visited) {
        ContentValues cv = new ContentValues();
        cv.put("category_srv_id", category.categoryId);
        cv.put("title", category.title);
        cv.put("type", 102);
        cv.put("sub_date", System.currentTimeMillis());
        // The order goes to sort_float, and sub_date holds the current time in milliseconds.
        cv.put("sort_float", order);
        resolver.insert(SubscriptionsContract.contentUri, cv);
    }
}
