package com.qihoo360.reader.ui;

/**
 * Marks the reader screens that follow changes of the subscribed channels.
 */
public interface ChannelChangeListener {
}
