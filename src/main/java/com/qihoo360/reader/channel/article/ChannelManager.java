/*
 * Holds the channel list in static fields: a map from channel key to channel, and a Section of
 * categories that each list their channels in the server's order. load parses the cached c5.dat or
 * the bundled resource once, and download fetches a newer list, lets parse replace the fields and
 * then caches the body. init(Context) loads first, so that version holds the stored list's version
 * before the daily download task sends it. readCache and writeCache serve the catalog file as
 * well.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.content.Context;
import android.text.format.DateUtils;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Raw;
import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.json.JsonUtils;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.listener.StateListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.BookmarkGroup;
import com.qihoo360.reader.model.Section;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel list: every channel by key and the categories that group them. It comes from the
 * feed server, is cached as c5.dat and falls back to the bundled raw/c5.
 */
public class ChannelManager extends ResponseParser {

    /**
     * Null until a parse with response 1 succeeds; load uses this to decide whether to parse.
     */
    static Map<String, BookSource> channels;
    static boolean loaded = false;
    static Section section;
    /**
     * Version of the list in memory, which is handed to the download task.
     */
    static String version = "";
    private static ChannelManager instance;
    private static StateListener listener;

    public static synchronized ChannelManager getInstance() {
        if (instance == null)
            instance = new ChannelManager();
        return instance;
    }

    public static void setListener(StateListener l) {
        listener = l;
    }

    /** Adds the built-in tiles, then starts init(Context) off the main thread. */
    public static void init(ContentResolver resolver) {
        addBuiltInTiles(resolver);
        new InitTask(ReaderApplication.getContext()).execute();
    }

    /**
     * Loads the stored list, then asks the server for newer channel and catalog lists once a day.
     */
    public static void init(Context context) {
        load();
        final long now = System.currentTimeMillis();
        // Downloads only when more than a day (86,400,000 ms) has passed since the stored time;
        // for example, 25 hours since the last check starts the task, while 23 hours does not.
        if (now - AppPrefs.getChannelsTime() > DateUtils.DAY_IN_MILLIS)
            new DownloadChannelTask(version, listener).execute(new Void[0]);
        if (now - AppPrefs.getCategoriesTime() > DateUtils.DAY_IN_MILLIS)
            new DownloadCategoryTask(ChannelCatalog.getInstance().version, ChannelCatalog.listener).execute(new Void[0]);
    }

    public static synchronized void load() {
        // If the stored text fails to parse, channels stays null, so each later call parses again.
        if (channels == null)
            getInstance().parse(readCache("c5.dat", Raw.c5));
    }

    /**
     * Adds the home grid's built-in tiles once, after the channels: my collection, offline
     * download, random read and add subscription.
     */
    public static void addBuiltInTiles(ContentResolver resolver) {
        final String[] keys = Channel.BUILT_IN_KEYS;
        final int[] titles = { StringResourceIds.rd_article_my_collection, StringResourceIds.rd_offline_title,
                StringResourceIds.rd_random_read_title, StringResourceIds.rd_add_subscribe };
        for (int i = 0; i < keys.length; i++) {
            // Only missing keys are inserted, so repeated calls add no duplicates.
            if (Channel.query(resolver, keys[i]) == null) {
                final Channel c = new Channel();
                c.channelKey = keys[i];
                c.title = ReaderApplication.getContext().getString(titles[i]);
                // The tiles get -1000000, -1000001, -1000002 and -1000003. Under sort_float desc
                // they keep this order and come after rows with higher values.
                c.sortFloat = -1000000.0 - i;
                c.insert(resolver);
            }
        }
    }

    public static Section getSection() {
        // The first call may parse the stored list, so it can read a file.
        load();
        return section;
    }

    public Map<String, BookSource> getChannelData() {
        return channels;
    }

    /** The home grid has to show the new channel data. */
    public static void onChannelsUpdated() {
        BrowserSwitcher.refreshNeeded = true;
    }

    /**
     * 1 when a new list was stored, 3 when the server has nothing newer, 2 on failure.
     */
    int download(String url, String fileName) {
        final String content = getResponse(url);
        if (content == null)
            return 2;
        // When parse returns 1 it has already replaced the in-memory list, so a failed cache write
        // returns 2 while memory holds the new list. Response 2 maps to 3, and anything else,
        // including 0 from a bad body, maps to 2.
        final int response = (Integer) parse(content);
        if (response == 1)
            return writeCache(fileName, content) ? 1 : 2;
        return response == 2 ? 3 : 2;
    }

    /** Takes in a channel list whose response is 1; returns the response, 0 if the body does not parse. */
    @Override
    public Object parse(String json) {
        int response = 0;
        try {
            final JSONObject root = new JSONObject(json);
            response = root.getInt("response");
            // Any response but 1 returns before anything is built, which leaves the current list
            // in place.
            if (response != 1)
                return response;
            final Map<String, BookSource> map = new HashMap<String, BookSource>();
            final Section s = new Section();
            s.items = new ArrayList<BookmarkGroup>();
            final JSONArray categories = JsonUtils.getJsonArray(root, "category");
            for (int i = 0; i < categories.length(); i++) {
                final JSONObject c = categories.getJSONObject(i);
                final BookmarkGroup group = new BookmarkGroup();
                group.name = JsonUtils.getString(c, "name");
                // A category's id is its position in the array.
                group.id = i;
                final List<ArticleChannel> items = new ArrayList<ArticleChannel>();
                final JSONArray array = JsonUtils.getJsonArray(c, "channel");
                for (int j = 0; j < array.length(); j++) {
                    final JSONObject o = array.getJSONObject(j);
                    final ArticleChannel channel = new ArticleChannel();
                    channel.key = channel.channelKey = JsonUtils.getString(o, "key");
                    channel.title = JsonUtils.getString(o, "title");
                    channel.description = JsonUtils.getString(o, "description");
                    channel.summary = JsonUtils.getString(o, "summary");
                    channel.cover = JsonUtils.getString(o, "cover");
                    channel.url = JsonUtils.getString(o, "url");
                    channel.type = JsonUtils.getInt(o, "type");
                    // A key listed in two categories appears in both groups, but the map keeps the
                    // entry parsed last.
                    map.put(channel.key, channel);
                    items.add(channel);
                }
                group.items = items;
                s.items.add(group);
            }
            // The shared fields are assigned only after the whole body has parsed, so a missing v
            // or a bad entry throws before any of them changes.
            version = root.getString("v");
            section = s;
            channels = map;
        } catch (Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            response = 0;
        }
        return response;
    }

    /** The cached file, else the bundled resource. */
    static String readCache(String fileName, int rawId) {
        final Context context = ReaderApplication.getContext();
        InputStream in = null;
        try {
            in = context.getFileStreamPath(fileName).exists() ? context.openFileInput(fileName)
                    : context.getResources().openRawResource(rawId);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.error(ChannelManager.class, LogUtils.getStackTraceString(e));
            // An empty string makes the JSON parse here fail with response 0.
            return "";
        }
    }

    static boolean writeCache(String fileName, String content) {
        try {
            // MODE_PRIVATE replaces any existing content of the file.
            final FileOutputStream out = ReaderApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            LogUtils.error(ChannelManager.class, LogUtils.getStackTraceString(e));
            return false;
        }
    }
}
