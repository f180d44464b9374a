package com.qihoo360.reader.ui.articles;

import java.util.ArrayList;

/**
 * The cells of one list page, those with pictures first.
 */
class ArticlePageData {
    int picCount;
    ArrayList<ArticleCellData> cells;
}
