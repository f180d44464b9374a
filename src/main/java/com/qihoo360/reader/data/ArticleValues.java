/*
 * Maps an Article's fields onto the article table's column names, giving the ContentValues used
 * when saving a row. Some columns take differently named fields: title comes from bookName and
 * stardate from createTime. The class has only this static helper and a private constructor, so it
 * is never instantiated.
 */
package com.qihoo360.reader.data;

import android.content.ContentValues;

import com.qihoo360.reader.channel.article.Article;

/**
 * 用于设置要保存到数据库中的文章数据的辅助类 
 *
 */
public class ArticleValues {

    static ContentValues toContentValues(Article article) {
        ContentValues values = new ContentValues();
        values.put("channel", article.channelKey);
        values.put("content_id", article.contentId);
        values.put("title", article.bookName);
        values.put("description", article.description);
        values.put("compressed_image_url", article.imageUrl);
        values.put("pub_date", article.pubDate);
        values.put("link", article.link);
        values.put("author", article.author);
        values.put("read", article.readState);
        values.put("star", article.starState);
        values.put("stardate", article.createTime);
        values.put("isdownloaded", article.downloaded);
        values.put("isofflined", article.offlineState);
        values.put("emotion_urls", article.emotionUrls); 
        values.put("emotion_alts", article.emotionAlts); 
        return values;
    }

    private ArticleValues() {}
}
