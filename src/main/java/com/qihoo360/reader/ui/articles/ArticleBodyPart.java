/*
 * Plain holder for a body part's type, label, path and enabled flag.
 */
package com.qihoo360.reader.ui.articles;

public class ArticleBodyPart {

    int type = 0;
    String label = "";
    String path = "";
    boolean enabled = false;

    protected ArticleBodyPart() {
    }
}
