package com.qihoo360.reader.model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo.ilike.focus.LikeArticle;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.listener.RequestListener;
import com.qihoo360.reader.channel.article.Article;

public abstract class Bookmark {
    public String description;
    public String bookName;
    public String channelKey;
    public long createTime;
    public String imageUrl;
    public String link;
    public String author;
    public int offlineState;
    public long pubDate;
    public int readState;
    public int rowId;
    public long contentId;
    public int starState;
    public boolean downloaded;
    /** The server's id of an "i like" bookmark */
    public long id;
    /** 1 once the "i like" bookmark is in the user's collection */
    public int collectFlag;

    public Bookmark() {
        this.downloaded=false;
    }

    // Rows carrying a bookmark_id column belong to the ilike bookmarks.
    public static Bookmark fromCursor(Cursor cursor) {
        if (cursor.getColumnIndex("bookmark_id") != -1) {
            return LikeArticle.create(cursor);
        }
        return Article.fromCursorFull(cursor);
    }

    /**
     * Uses the same column test as fromCursor; only rows without bookmark_id are read by the
     * legacy Article reader.
     */
    public static Bookmark fromLegacyCursor(Cursor cursor) {
        if (cursor.getColumnIndex("bookmark_id") != -1) {
            return LikeArticle.create(cursor);
        }
        return Article.fromCursorSummary(cursor);
    }

    public abstract void delete(ContentResolver contentResolver);

    public void save(ContentResolver cr, DetailLoadListener pl) {
        saveInternal(cr, pl, false);
    }

    public abstract void update(ContentResolver cr, RequestListener sl);

    /**
     * A bookmark counts as offline only once offlineState is positive; zero or negative means it
     * is not.
     */
    public boolean isOffline() {
        return offlineState > 0;
    }

    /**
     * sync is true only from saveSync, which passes no listener and returns the result; save
     * discards the result.
     */
    protected abstract int saveInternal(ContentResolver cr, DetailLoadListener pl, boolean sync);

    public int saveSync(ContentResolver cr) {
        return saveInternal(cr, null, true);
    }

    public abstract void clear();

    public abstract void updateAsync(ContentResolver cr, RequestListener sl);

    /**
     * Runs update without a listener.
     */
    public void updateSilently(ContentResolver cr) {
        update(cr, null);
    }

    public void updateAsyncDefault(ContentResolver cr) {
        updateAsync(cr, null);
    }
}
