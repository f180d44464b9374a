package com.qihoo360.reader.ui.articles;

/**
 * One article cell of a list page.
 */
class ArticleCellData {
    int index;
    String title;
    String author;
    String time;
    String thumbnailUrl;
    boolean hasPicTips;
    boolean gif;
    boolean offline;
    boolean read;
}
