/*
 * Maps one row of the bookmarks table onto the reader's Article fields and keeps that row in step
 * with the "i like" server. create fills an instance from a cursor. collect, fetchLikeCount and
 * saveInternal each start a server call. On success, each callback updates both the object and the
 * rows whose bookmark_id equals id before it tells the listener.
 */
package com.qihoo.ilike.focus;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.qihoo.ilike.api.BookmarkTurnApi;
import com.qihoo.ilike.api.DetailApi;
import com.qihoo.ilike.api.callback.BookmarkCallback;
import com.qihoo.ilike.api.callback.DetailCallback;
import com.qihoo.ilike.data.BookmarksContract;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.DetailResult;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo360.reader.channel.article.Article;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.listener.ScrollListener;
import com.qihoo360.reader.listener.RequestListener;

/**
 * An "i like" bookmark: a row of the ilike bookmarks table.
 */
public class LikeArticle extends Article {

    /**
     * Extra fields of an "i like" bookmark; create sets title and authorName to the same strings
     * as the inherited bookName and author.
     */
    public String title;
    public String userId;
    public String authorName;
    public String authorPhotoUrl;
    public String albumName;
    public int likeCount;

    /**
     * Reads the cursor's current row, so the cursor must already point at one. Every column must
     * exist, since getColumnIndexOrThrow throws IllegalArgumentException for a missing one.
     */
    public static LikeArticle create(Cursor cursor) {
        final LikeArticle a = new LikeArticle();
        a.rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        a.channelKey = cursor.getString(cursor.getColumnIndexOrThrow("category_srv_id"));
        a.contentId = cursor.getLong(cursor.getColumnIndexOrThrow("bookmark_id"));
        a.bookName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        a.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        a.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("images"));
        a.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
        a.readState = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
        a.starState = cursor.getInt(cursor.getColumnIndexOrThrow("i_like"));
        // The bookmark counts as downloaded only when isdownloaded holds exactly 1; 0 or any other
        // value leaves it false.
        a.downloaded = cursor.getInt(cursor.getColumnIndexOrThrow("isdownloaded")) == 1;
        // id mirrors contentId (the bookmark_id column), and store and every server call of this
        // class key on id, not rowId.
        a.id = a.contentId;
        a.collectFlag = a.starState;
        a.title = a.bookName;
        a.authorName = a.author;
        a.authorPhotoUrl = cursor.getString(cursor.getColumnIndexOrThrow("author_image_url"));
        a.userId = cursor.getString(cursor.getColumnIndexOrThrow("author_qid"));
        a.albumName = cursor.getString(cursor.getColumnIndexOrThrow("album_title"));
        a.likeCount = cursor.getInt(cursor.getColumnIndexOrThrow("like_count"));
        a.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("pub_date"));
        return a;
    }

    /**
     * Writes one integer column to every row whose bookmark_id is this id; the callbacks call it
     * after the server confirms a change, so the table follows the server.
     */
    private void store(ContentResolver resolver, String column, int value) {
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        resolver.update(BookmarksContract.contentUri, cv, "bookmark_id=?", new String[]{String.valueOf(id)});
    }

    /** Puts the bookmark in the user's collection; onSuccess once the server has it, else onFailure. */
    public void collect(final ContentResolver resolver, final RequestListener listener) {
        // collectFlag and the i_like column change only in onSuccess, so a failed call leaves the
        // bookmark as it was.
        new BookmarkTurnApi().loadBookmarkTurn(new BookmarkCallback() {
            public void onSuccess() {
                collectFlag = 1;
                store(resolver, "i_like", 1);
                listener.onSuccess();
            }

            // Both error overloads, the request outcome (ErrorType) and the server's answer
            // (ApiError), end the same way.
            public void onError(ErrorType error) {
                listener.onFailure();
            }

            public void onError(ApiError error) {
                listener.onFailure();
            }
        }, "1", channelKey, String.valueOf(id), title);
    }

    /** Fetches the like count and stores it; the listener's onScrollTo gets it, complete. */
    public void fetchLikeCount(final ContentResolver resolver, final ScrollListener listener) {
        // No failure reaches the listener: both onError overloads are empty, so on error likeCount
        // and the stored count stay as they were and onScrollTo is not called.
        new DetailApi().loadDetail(new DetailCallback() {
            public void onSuccess(DetailResult result) {
                likeCount = result.likeCount;
                store(resolver, "like_count", likeCount);
                listener.onScrollTo(likeCount, true);
            }

            public void onError(ErrorType error) {
            }

            public void onError(ApiError error) {
            }
        }, "1", String.valueOf(id), channelKey);
    }

    /** Fetches the bookmark in full and keeps it as downloaded; the listener's onLoaded then, else onLoadFailed(1). */
    @Override
    protected int saveInternal(final ContentResolver resolver, final DetailLoadListener listener, final boolean sync) {
        // An already downloaded bookmark returns 1 at once, with no request and no listener call.
        if (downloaded) {
            return 1;
        }
        new DetailApi().loadDetail(new DetailCallback() {
            public void onSuccess(DetailResult result) {
                // result.values holds every column that DetailResult.toValues filled; adding
                // isdownloaded lets one update both refresh the row and mark it, so create later
                // reads it back as downloaded.
                result.values.put("isdownloaded", 1);
                resolver.update(BookmarksContract.contentUri, result.values, "bookmark_id=?", new String[]{String.valueOf(id)});
                // The field is set after the table write, so the flag turns true only once the
                // update has returned.
                downloaded = true;
                if (listener != null) listener.onLoaded();
            }

            public void onError(ErrorType error) {
                if (listener != null) listener.onLoadFailed(1);
            }

            public void onError(ApiError error) {
                if (listener != null) listener.onLoadFailed(1);
            }
        }, "1", String.valueOf(id), channelKey);
        // 0 means the load was started, not finished; the outcome comes later through the
        // listener, which may be null.
        return 0;
    }
}
