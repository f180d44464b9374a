package com.qihoo360.reader.channel.article;

import com.qihoo360.reader.Raw;
import com.qihoo360.reader.listener.StateListener;

import java.util.List;

/**
 * The catalog: the ordered keys of the channels offered. From the feed server, cached as c1.dat,
 * with the bundled raw/c1 as fallback.
 */
public class ChannelCatalog {

    static boolean loaded = false;
    static StateListener listener;
    static ChannelCatalog instance;

    int response;
    String version = "";
    List<String> channels;

    public static synchronized ChannelCatalog getInstance() {
        if (instance == null)
            instance = (ChannelCatalog) new ChannelResponseParser().parse(ChannelManager.readCache("c1.dat", Raw.c1));
        return instance;
    }

    public static void setListener(StateListener l) {
        listener = l;
    }

    public List<String> getChannelKeys() {
        return channels;
    }

    /**
     * 1 when a new catalog was stored, 3 when the server has nothing newer, 2 on failure.
     */
    int download(String url, String fileName) {
        final ChannelResponseParser parser = new ChannelResponseParser();
        final String content = parser.getResponse(url);
        if (content == null)
            return 2;
        final ChannelCatalog catalog = (ChannelCatalog) parser.parse(content);
        if (catalog.response == 1 && ChannelManager.writeCache(fileName, content)) {
            instance = catalog;
            return 1;
        }
        return catalog.response == 2 ? 3 : 2;
    }
}
