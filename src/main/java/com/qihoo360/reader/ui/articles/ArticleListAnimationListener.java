/*
 * When the list animation ends, clears the view's animating flag and, unless the animation was
 * marked cancelled, scrolls to the top and starts a refresh through prepareRefresh then
 * startRefresh(true).
 */
package com.qihoo360.reader.ui.articles;

/**
 * Animation listener for the list view animation.
 */
class ArticleListAnimationListener implements android.view.animation.Animation.AnimationListener {

    final ArticleListView listView;

    ArticleListAnimationListener(ArticleListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        listView.animating = false;
        if (!listView.animationCancelled) {
            listView.setSelection(0);
            listView.prepareRefresh();
            listView.startRefresh(true);
        }
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }
}
