package com.qihoo360.browser.stats;

import android.content.Context;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

import java.util.HashSet;

/**
 * Gathers what is counted per source rather than per action: the reader sources whose channels
 * were removed. collect() adds them to the statistics before a report goes out.
 */
public class StatsCollector {
    private static final StatsCollector instance = new StatsCollector();
    private final HashSet<String> removedSources = new HashSet<String>();

    public static StatsCollector getInstance() {
        return instance;
    }

    public synchronized void recordSource(String sourceKey) {
        removedSources.add(sourceKey);
    }

    public synchronized void collect(Context context) {
        if (!removedSources.isEmpty()) {
            StatsManager.getInstance().add(StatCodes.cancelSubscribe, removedSources.size());
            removedSources.clear();
        }
    }
}
