package com.qihoo360.reader.offline;

/**
 * State of a channel's offline download.
 */
public enum TaskState {
    NOT_RUNNING, PENDING, RUNNING, COMPLETED, ERROR
}
