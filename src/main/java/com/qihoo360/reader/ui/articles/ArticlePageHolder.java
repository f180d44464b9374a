/*
 * Manages one page slot of an ArticleReadView: a FrameLayout added to the shared parent container,
 * into which the adapter's view for a position is placed. In mode 0 the slot is inflated from a
 * layout that holds a loading indicator, which showLoading and hideLoading toggle; other modes use
 * a bare FrameLayout and ignore loading calls. showPage swaps content by removing the old view,
 * letting the adapter reuse or replace it, and adding the result back at index 0. scrollPageTo
 * shifts the slot horizontally by an offset derived from its pageIndex.
 */
package com.qihoo360.reader.ui.articles;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

public class ArticlePageHolder {

    final ArticleReadView readView;

    /**
     * Tracks whether loadingView is shown, so show and hide change visibility only on a state
     * change.
     */
    private boolean loading;

    private FrameLayout container;

    View content;
    /**
     * Adapter position last passed to showPage; -1 until then.
     */
    int position;
    private View loadingView;
    /**
     * Slot number passed to computeScrollX to derive this slot's horizontal offset.
     */
    private int pageIndex;


    /**
     * The scroll is posted to the read view rather than run inline; only ScrollView content
     * qualifies, since ScrollToTopTask casts to ScrollView.
     */
    public void scrollToTop() {
        if (content != null && content instanceof ScrollView) {
            readView.post(new ScrollToTopTask(this));
        }
    }

    public ArticlePageHolder(final ArticleReadView readView, int pageIndex, final FrameLayout container) {
        this.readView = readView;
        this.loading = false;
        this.container = null;
        this.content = null;
        this.position = -1;
        this.loadingView = null;
        this.pageIndex = pageIndex;

        // Only mode 0 gets the inflated layout and a loadingView; in other modes loadingView stays
        // null.
        if (readView.mode == 0) {
            this.container = (FrameLayout) LayoutInflater.from(readView.context).inflate(Layout.rd_article_detail_internal,
                    null);
            this.loadingView = this.container.findViewById(ResourceIds.rd_article_detail_process);
        } else {
            this.container = new FrameLayout(readView.context);
        }

        this.container.setLayoutParams(readView.pageLayoutParams);
        // Here container is the constructor parameter, the shared parent, not the field; the new
        // slot is appended to it.
        container.addView(this.container);
    }

    public void showPage(int position) {
        this.position = position;
        // The previous content is kept so that the list binding below runs only on the slot's
        // first fill.
        View pageView = this.content;
        if (content != null) {
            container.removeView(content);
        }

        if (readView.adapter != null) {
            // Shown case: position within 0..pageCount inclusive and at least one item; the
            // adapter may reuse the old content as its convert view.
            if (position >= 0 && position <= readView.pageCount() && readView.itemCount() > 0) {
                content = readView.adapter.getView(position, content, container);
                hideLoading();
                if (content != null) content.setVisibility(View.VISIBLE);
            } else if ((position >= 0 && position <= readView.pageCount()) || content != null) {
                if (content != null) content.setVisibility(readView.mode == 0 ? View.GONE : View.INVISIBLE);
            } else if (content != null) {
                content.setVisibility(View.GONE);
            }
            scrollToTop();
        }

        if (content != null) {
            // Index 0 makes the content draw beneath the slot's other children, such as the
            // loading indicator in mode 0.
            container.addView(content, 0, readView.pageLayoutParams);
            // bindListView runs only when the slot had no content before this call, and only for
            // list-detail readers.
            if (pageView == null && readView.listDetail) {
                ((ArticleDetailAdapter)readView.adapter).bindListView((ListView) content.findViewById(ResourceIds.rd_article_detail_content));
            }
            // New content starts with the header flag cleared; ArticleSwitchTask sets it on the
            // current page.
            setHeaderTag(false);
        }
    }

    public void scrollPageTo(int x, int y, int minIndex) {
        // The target x is the slot's computed offset plus x; if computeScrollX returns 480 and x
        // is -20, the slot scrolls to 460.
        container.scrollTo(ArticleReadView.computeScrollX(readView, pageIndex, minIndex) + x, y);
    }

    public void showLoading(String loadingText) {
        if (readView.mode == 0) {
            if (!loading) {
                this.loadingView.setVisibility(View.VISIBLE);
                loading = true;
            }
            // Text is replaced only when non-empty, so null or empty keeps the previous tip.
            if (!TextUtils.isEmpty(loadingText)) {
                final TextView loadingTips = (TextView) loadingView
                        .findViewById(ResourceIds.rd_article_detail_loading_tips);
                loadingTips.setText(loadingText);
            }
        }
    }

    /**
     * Stores the flag as a keyed tag on the header image, using the image's id as key; slots
     * without content or header image are left alone.
     */
    public void setHeaderTag(boolean tag) {
        View headerImage = null;
        if (content != null) {
            headerImage = content.findViewById(ResourceIds.rd_article_header_img);

            if (headerImage != null) {
                headerImage.setTag(ResourceIds.rd_article_header_img, tag);
            }
        }
    }

    public void hideLoading() {
        if (readView.mode == 0) {
            if (loading) {
                this.loadingView.setVisibility(View.GONE);
                loading = false;
            }
        }
    }

    /**
     * Current horizontal scroll of the slot; ArticleScrollState uses it as the scroll start.
     */
    public int getScrollOffset() {
        return container.getScrollX();
    }
}
