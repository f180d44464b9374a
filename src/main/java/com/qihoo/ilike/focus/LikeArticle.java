package com.qihoo.ilike.focus;

import android.database.Cursor;

import com.qihoo360.reader.channel.article.Article;

/**
 * An "i like" bookmark: a row of the ilike bookmarks table.
 */
public class LikeArticle extends Article {

    public static LikeArticle create(Cursor cursor) {
        final LikeArticle a = new LikeArticle();
        a.type = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        a.bookUrl = cursor.getString(cursor.getColumnIndexOrThrow("category_srv_id"));
        a.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("bookmark_id"));
        a.bookName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        a.author = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        a.chapterName = cursor.getString(cursor.getColumnIndexOrThrow("images"));
        a.note = cursor.getString(cursor.getColumnIndexOrThrow("author"));
        a.chapterIndex = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
        a.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("i_like"));
        a.pending = cursor.getInt(cursor.getColumnIndexOrThrow("isdownloaded")) == 1;
        return a;
    }
}
