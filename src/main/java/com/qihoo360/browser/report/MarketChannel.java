package com.qihoo360.browser.report;

/**
 * A market that ships the browser: its address and name, keyed by channel id in ChannelManager.
 */
class MarketChannel {
    final String url;
    final String name;
    final String icon;

    MarketChannel(String url, String name, String icon) {
        this.url = url;
        this.name = name;
        this.icon = icon;
    }
}
