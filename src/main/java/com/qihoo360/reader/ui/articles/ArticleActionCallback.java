package com.qihoo360.reader.ui.articles;

import com.qihoo360.reader.model.Bookmark;

/**
 * Callback for actions performed on an article.
 */
public interface ArticleActionCallback {
    /**
     * Called when an action is performed on an article.
     *
     * @param action    The action identifier
     * @param article   The article that was acted upon
     */
    void onArticleAction(int action, Bookmark article);
}
