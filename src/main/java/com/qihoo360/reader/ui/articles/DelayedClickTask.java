package com.qihoo360.reader.ui.articles;

/**
 * Runs a header image click once the double-tap timeout has passed.
 */
class DelayedClickTask implements Runnable {

    private int pendingPosition;
    private String pendingUrl;
    final ArticleDetailAdapter owner;

    DelayedClickTask(ArticleDetailAdapter owner) {
        this.owner = owner;
    }

    /**
     * Each click overwrites these values, and run uses whatever was set last.
     */
    public void setPending(int position, String url) {
        this.pendingPosition = position;
        this.pendingUrl = url;
    }

    @Override
    public void run() {
        owner.onImageClicked(pendingPosition, pendingUrl);
    }
}
