/*
 * Determines the install channel id and maps known ids to a market URL and name. load must run
 * first. It takes the id from preferences or, on first run, from the first line of the cid.dat
 * asset with a built-in default, and persists it. The lookups return null whenever the id is not
 * one of the entries added in the static block.
 */
package com.qihoo360.browser.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 渠道包管理类
 */
public class ChannelManager {

    private static ChannelManager instance = null;
    /**
     * Raw map from channel id to MarketChannel, filled once in the static block and only read
     * afterwards.
     */
    private static final HashMap CHANNELS = new HashMap();
    /**
     * Static and shared by every caller; null until load runs, so until then every channel counts
     * as unknown.
     */
    private static String channelId = null;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 加载渠道号，第一次加载的时候从assets/cid.dat中读取，
     * 后续读取的时候从首选项中读取
     */
    public void load(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        channelId = sp.getString("channel_id", null);
        if (!TextUtils.isEmpty(channelId)) {
            return;
        }

        //如果是首次运行，就取出assets中的渠道号
        channelId = "360wireless";
        // From here the id holds the default, which stays when the asset is missing, unreadable,
        // or its first line is blank after trimming.
        InputStream is = null;
        try {
            is = c.getAssets().open("cid.dat");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String channel = reader.readLine();
            if (channel != null && !TextUtils.isEmpty(channel.trim())) {
                channelId = channel.trim();
            }
        } catch (Exception e) {
            //donothing
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                //donothing
            }
        }
        // Persisted even when it is only the default, so later loads take the early return and
        // never read the asset again.
        sp.edit().putString("channel_id", channelId).commit();
    }

    /**
     * 获取渠道号
     */
    public String getChannelId() {
        return ChannelManager.channelId;
    }

    /**
     * 获取渠道对应的网址
     */
    public String getChannelUrl() {
        //如果渠道未知，就不显示
        if (isUnknownChannel()) {
            return null;
        }

        MarketChannel channel = (MarketChannel)CHANNELS.get(channelId);
        return channel != null ? channel.url : null;
    }

    /**
     * 获取渠道名称
     */
    public String getChannelName() {
        //如果渠道未知，就不显示
        if (isUnknownChannel()) {
            return null;
        }

        MarketChannel channel = (MarketChannel)CHANNELS.get(channelId);
        return channel != null ? channel.name : null;
    }

    /**
     * 检查是否是未知渠道
     * @return true 表示未知渠道包
     */
    public boolean isUnknownChannel() {
        // Also true before load, since a null id is never a key of the map.
        return !CHANNELS.containsKey(channelId);
    }

    static {
        CHANNELS.put("200211", new MarketChannel("http://d.91.com", "安卓网", null));
        CHANNELS.put("200202", new MarketChannel("http://m.anzhi.com/360/index.php", "安智市场", null));
        CHANNELS.put("200209", new MarketChannel("http://3g.gfan.com/index.php?/index/ys", "机锋市场", null));
        CHANNELS.put("200214", new MarketChannel("http://m.appchina.com/?ref=8200", "应用汇", null));
    }
}
