/*
 * Maps subscription rows to Channel records and back, and wraps the queries that the home grid and
 * the offline page run on them. fromCursor builds a record from a row. The instance methods
 * (insert, refresh and the update methods) write columns back by the row's _id, and they set the
 * in-memory field together with the stored column. The static queries share one visible filter
 * from SubscriptionDao and sort rows by sort_float descending, so a tile's place on the grid is
 * whatever its sort_float holds. The built-in tiles sit in the same table and are filtered out
 * only where BUILT_IN_KEYS is passed.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.data.SubscriptionColumns;
import com.qihoo360.reader.data.SubscriptionDao;
import com.qihoo360.reader.model.Point2D;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscribed channel: one row of the subscriptions table. The home grid shows the rows by
 * sort_float, highest first.
 */
public class Channel extends ReadRecord {

    /** number_of_visited of rows that no list shows. */
    public static final int EXCLUDED_VISITED_COUNT = -1;
    public static final int SUB_DATE_DEFAULT = 0;

    /**
     * The row's _id. insert fills it, and the column updates match rows by it, so it must come
     * from a stored row before any update call.
     */
    public int id;
    public String channelKey;
    public String cover;
    public String url;
    public long subscribeTime;
    public boolean newlyAdded;
    /**
     * The grid orders tiles by this value, highest first. addBuiltInTiles gives the built-in tiles
     * values near -1000000, so they sort below channels with higher values.
     */
    public double sortFloat;
    /**
     * Read from newest_image_content_id.
     */
    public long startId;
    /**
     * Mirrors last_content_id, as lastContentId does.
     */
    public long endId;
    public int number;

    /**
     * Columns are read by name with getColumnIndexOrThrow, so the cursor's projection must hold
     * every column read here or an IllegalArgumentException is thrown. The channel key fills
     * author, sourceKey and channelKey alike, last_content_id fills both endId and lastContentId,
     * and the offline column becomes state.
     */
    public static Channel fromCursor(Cursor cursor) {
        final Channel c = new Channel();
        c.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        c.author = c.sourceKey = c.channelKey = cursor.getString(cursor.getColumnIndexOrThrow("channel"));
        c.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        c.cover = cursor.getString(cursor.getColumnIndexOrThrow("photo_url"));
        c.subscribeTime = cursor.getLong(cursor.getColumnIndexOrThrow("sub_date"));
        c.number = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_visited"));
        c.startId = cursor.getLong(cursor.getColumnIndexOrThrow("newest_image_content_id"));
        c.lastContentId = c.endId = cursor.getLong(cursor.getColumnIndexOrThrow("last_content_id"));
        c.refreshTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_refresh_time"));
        c.sortFloat = cursor.getDouble(cursor.getColumnIndexOrThrow("sort_float"));
        c.state = cursor.getInt(cursor.getColumnIndexOrThrow("offline"));
        return c;
    }

    public static Channel query(ContentResolver resolver, String key) {
        return SubscriptionDao.queryByChannel(resolver, key);
    }

    public static int delete(ContentResolver resolver, String key) {
        return SubscriptionDao.deleteByChannel(resolver, key);
    }

    public static Cursor querySubscribed(ContentResolver resolver) {
        return resolver.query(SubscriptionColumns.CONTENT_URI, SubscriptionDao.PROJECTION,
                SubscriptionDao.buildVisibleFilter(null), null, "sort_float desc");
    }

    /** The most tiles the home grid holds: four screens of nine. */
    public static int getMaxCount() {
        return 36;
    }

    /** Whether one more channel fits on the home grid. */
    public static boolean canSubscribe(ContentResolver resolver) {
        // Counts with the same filter as querySubscribed, so every row the grid shows counts
        // toward the 36; for example, 36 visible rows give false.
        return SubscriptionDao.countWhere(resolver, SubscriptionDao.buildVisibleFilter(null)) < getMaxCount();
    }

    /** The home grid's built-in tiles, stored as rows beside the channels. */
    static final String[] BUILT_IN_KEYS = { "my_collection", "offline_download", "random_read", "add_subscribe" };

    /** The subscribed channels without the built-in tiles (the offline page's list). */
    public static Cursor querySubscribedChannels(ContentResolver resolver) {
        // The four placeholders bind the four BUILT_IN_KEYS in order, so adding a key to the array
        // needs one more placeholder here.
        return resolver.query(SubscriptionColumns.CONTENT_URI, SubscriptionDao.PROJECTION,
                SubscriptionDao.buildVisibleFilter("channel NOT IN (?,?,?,?)"), BUILT_IN_KEYS, "sort_float desc");
    }

    /** How many channels are subscribed, the built-in tiles not counted. */
    public static int getSubscribedCount() {
        final Cursor cursor = querySubscribedChannels(ReaderApplication.getContext().getContentResolver());
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The home grid's cursor: the subscribed channels, highest sort_float first. */
    public static Cursor queryChannels(Context context, ContentResolver resolver) {
        // The context argument is not used.
        return querySubscribed(resolver);
    }

    /** The subscribed channels as records, in the home grid's order. */
    public static List queryChannels(ContentResolver resolver) {
        final List<Channel> channels = new ArrayList<Channel>();
        final Cursor cursor = querySubscribed(resolver);
        while (cursor != null && cursor.moveToNext())
            channels.add(fromCursor(cursor));
        if (cursor != null)
            cursor.close();
        return channels;
    }

    /**
     * Reads column 1 by position, so the result depends on the column order of
     * SubscriptionDao.PROJECTION.
     */
    public static List<String> getSubscribedKeys(ContentResolver resolver) {
        final List<String> keys = new ArrayList<String>();
        final Cursor cursor = querySubscribed(resolver);
        while (cursor != null && cursor.moveToNext())
            keys.add(cursor.getString(1));
        if (cursor != null)
            cursor.close();
        return keys;
    }

    /** Brings every subscription's title and cover up to date with the channel list. */
    public static void refreshAll(ContentResolver resolver) {
        // Each row is rebuilt as a record and refreshed on its own; refresh leaves a row unchanged
        // when no channel in the list has its key.
        final Cursor cursor = SubscriptionDao.queryAll(resolver);
        while (cursor != null && cursor.moveToNext())
            fromCursor(cursor).refresh(resolver);
        if (cursor != null)
            cursor.close();
    }

    /**
     * Writes a new row from the fields. On success, id takes the new row's _id from the returned
     * URI and sourceKey is set. Any exception from the insert or from parsing the URI is logged
     * and gives false, with id left as it was. offline and last_refresh_time are not written, so
     * the table's defaults apply to them.
     */
    boolean insert(ContentResolver resolver) {
        final ContentValues values = new ContentValues();
        values.put("channel", channelKey);
        values.put("title", title);
        values.put("photo_url", cover);
        values.put("sub_date", subscribeTime);
        values.put("number_of_visited", number);
        values.put("newest_image_content_id", startId);
        values.put("last_content_id", endId);
        values.put("sort_float", sortFloat);
        try {
            id = (int) ContentUris.parseId(resolver.insert(SubscriptionColumns.CONTENT_URI, values));
            sourceKey = channelKey;
            return true;
        } catch (Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            return false;
        }
    }

    private void update(ContentResolver resolver, String column, Object value) {
        final ContentValues values = new ContentValues();
        // The value is stored as text through String.valueOf; numeric columns rely on SQLite type
        // affinity to keep it a number.
        values.put(column, String.valueOf(value));
        SubscriptionDao.updateById(resolver, id, values);
    }

    @Override
    public void refresh(ContentResolver resolver) {
        final ArticleChannel channel = ArticleChannel.getInstance(channelKey);
        if (channel != null) {
            final ContentValues values = new ContentValues();
            // The assignments inside put update the in-memory title and cover together with the
            // row.
            values.put("title", title = channel.title);
            values.put("photo_url", cover = channel.cover);
            SubscriptionDao.updateById(resolver, id, values);
        }
    }

    /** Marks the channel for offline download. */
    @Override
    public void updateOfflineState(ContentResolver resolver, int state) {
        this.state = state;
        update(resolver, "offline", state);
    }

    /** Stores the oldest content id that paging reached. */
    @Override
    public void updateLastContentId(ContentResolver resolver, long id) {
        // endId and lastContentId are kept equal, the same way fromCursor reads them.
        lastContentId = endId = id;
        update(resolver, "last_content_id", id);
    }

    /** Moves the tile between the two neighbours whose sort_float values it is given. */
    @Override
    public void updateLocation(ContentResolver resolver, Point2D location) {
        // The midpoint places the tile between its neighbours without renumbering the other tiles;
        // for example, neighbours at 2 and 4 give 3.
        sortFloat = (location.positionX + location.positionY) / 2;
        update(resolver, "sort_float", sortFloat);
    }

    /** Unsubscribes. */
    @Override
    public int unsubscribe(ContentResolver resolver) {
        // Deletes by channel key, not by id, and returns the number of rows removed.
        return delete(resolver, channelKey);
    }

    /** Stores when the channel was last downloaded. */
    @Override
    public void updateRefreshTime(ContentResolver resolver, long time) {
        refreshTime = time;
        update(resolver, "last_refresh_time", time);
    }

    @Override
    public void deleteBefore(ContentResolver resolver, long id) {
    }

    @Override
    public void deleteAt(ContentResolver resolver, long id) {
    }

    @Override
    public void updatePosition(ContentResolver resolver, long position) {
    }

    @Override
    public void updateChapter(ContentResolver resolver, long chapter) {
    }
}
