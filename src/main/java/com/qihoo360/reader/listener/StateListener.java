package com.qihoo360.reader.listener;

/**
 * Callbacks for a list that was updated, failed to update or was already up to date; none of
 * them carries details.
 */
public interface StateListener {
    void onUpdated();

    void onUpdateFailed();

    void onUpToDate();
}
