/*
 * Holds the numbers for one settling scroll of an ArticleReadView page. prepareScroll reads the
 * page holder's current offset, computes the target offset, the distance and the allowed scroll
 * range, then clears the view's scrollPending flag.
 */
package com.qihoo360.reader.ui.articles;

class ArticleScrollState {

    final ArticleReadView readView;

    int distance;
    int duration;
    int endScrollX;
    int maxScrollX;
    int minScrollX;
    int startScrollX;

    int index;

    public ArticleScrollState(final ArticleReadView readView) {
        this.readView = readView;
        duration = 0;
        index = 0;
        startScrollX = 0;
        endScrollX = 0;
        distance = 0;
    }

    public void prepareScroll(final int page) {
        if (index != page) {
            index = page;
        }

        // page must be a valid index into pageHolders.
        startScrollX = readView.pageHolders[index].getScrollOffset();
        endScrollX = ArticleReadView.computeScrollX(readView, index, index);
        distance = endScrollX - startScrollX;

        minScrollX = readView.minScrollFor(index);
        maxScrollX = readView.maxScrollFor(index);
        // Two units per pixel: a distance of -300 gives a duration of 600.
        duration = Math.abs(distance) * 2;

        readView.scrollPending = false;
    }
}
