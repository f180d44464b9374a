package com.qihoo360.reader.channel.article;

import com.qihoo360.reader.model.CloudState;
import com.qihoo360.reader.json.JsonUtils;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a channel page response into a CloudState whose entries list holds one Article per "entry"
 * element.
 */
class JsonArticleParser extends ResponseParser {

    public Object parseJson(final String json, final boolean downloaded) {
        final CloudState response = new CloudState();
        try {
            // Any exception stops parsing. The CloudState is still returned with only the fields
            // set before the failure; entries is set only when every entry parsed.
            final JSONObject root = new JSONObject(json);
            response.state = root.getInt("response");
            response.channel = JsonUtils.getString(root, "channel");
            response.number = JsonUtils.getInt(root, "number");
            final JSONArray array = JsonUtils.getJsonArray(root, "entry");
            final List list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                final Article a = new Article();
                final JSONObject object = (JSONObject) array.opt(i);
                a.contentId = JsonUtils.getLong(object, "contentid");
                a.bookName = JsonUtils.getString(object, "title");
                a.description = JsonUtils.getString(object, "description");
                a.imageUrl = JsonUtils.getString(object, "images360");
                a.pubDate = JsonUtils.getInt(object, "pubdate");
                a.link = JsonUtils.getString(object, "link");
                a.author = JsonUtils.getString(object, "author");
                a.emotionUrls = JsonUtils.getString(object, "emotion_urls");
                a.emotionAlts = JsonUtils.getString(object, "emotion_alts");
                // The caller decides whether these entries count as downloaded.
                a.downloaded = downloaded;
                list.add(a);
            }
            response.entries = list;
        } catch (final Exception x) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(x));
        }
        return response;
    }

    // Entries parsed here count as downloaded.
    @Override
    public Object parse(final String json) {
        return parseJson(json, true);
    }

}
