package com.qihoo360.reader.offline;

/**
 * What a running offline download fetches: the articles, then their images.
 */
public enum TaskStage {
    NOT_RUNNING, ARTICLE, IMAGE
}
