/*
 * Turns one article into list rows for a page's body. setArticle or setDetailMode rebuilds the row
 * list from the article's description and picture urls and notifies the list, and getView then
 * inflates one of two row layouts by the row's type. Picture rows keep their url as the
 * ImageView's tag. While setScrolling(true) is in force, picture loading is held back, and
 * loadVisibleImages later fills the rows on screen.
 */
package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.util.LinkClickListener;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of an article as list rows: its paragraphs (index 0; links open in the browser) and its
 * pictures (index 1, path: the picture's url). In detail mode every picture is a row; otherwise
 * the first one is left to the page's header.
 */
public class ArticleListAdapter extends BaseAdapter {

    final Context context;

    private Bookmark article;

    private final List<ArticleBodyPart> parts = new ArrayList<ArticleBodyPart>();

    private boolean detailMode = false;

    /** While a fling runs, pictures are not loaded. */
    private boolean scrolling = false;

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setArticle(Bookmark article) {
        this.article = article;
        buildParts();
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        buildParts();
    }

    /**
     * Text rows come first, one for each non-blank line of the description, then picture rows. For
     * example, three picture urls outside detail mode give two picture rows, for the second and
     * third url, because the loop starts at 1.
     */
    private void buildParts() {
        parts.clear();
        // With no article the rows stay cleared and the list is not notified.
        if (article == null) {
            return;
        }
        if (!TextUtils.isEmpty(article.description)) {
            for (String paragraph : article.description.split("\n")) {
                // Lines are trimmed first, so a line of only spaces makes no row.
                if (paragraph.trim().length() > 0) {
                    ArticleBodyPart part = new ArticleBodyPart();
                    part.label = paragraph.trim();
                    parts.add(part);
                }
            }
        }
        List images = ArticleUtils.getImageUrls(article);
        if (images != null) {
            for (int i = detailMode ? 0 : 1; i < images.size(); i++) {
                ArticleBodyPart part = new ArticleBodyPart();
                part.type = 1;
                // The list is raw, so each url is cast to String.
                part.path = (String) images.get(i);
                part.enabled = true;
                parts.add(part);
            }
        }
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /** Starts loading the pictures of the rows on screen. */
    public void loadVisibleImages(AbsListView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // The children include header and footer rows. Those without a picture view give null
            // here and are skipped.
            View image = view.getChildAt(i).findViewById(ResourceIds.rd_article_snapshot);
            if (image != null) {
                ArticleUtils.loadImageInto(context, ImageLoader.getInstance(context), image);
            }
        }
    }

    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here, while getItemViewType, isEnabled and getView
        // index parts directly.
        return position >= 0 && position < parts.size() ? parts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the two row types that getItemViewType returns: text, and picture (1).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return parts.get(position).type;
    }

    @Override
    public boolean isEnabled(int position) {
        return parts.get(position).enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleBodyPart part = parts.get(position);
        if (part.type == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(Layout.rd_article_detail_image_parts, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(ResourceIds.rd_article_snapshot);
            // A recycled row may still show another row's picture. It is cleared only when the url
            // differs, so rebinding the same row keeps its bitmap.
            if (!part.path.equals(image.getTag())) {
                image.setImageBitmap(null);
            }
            image.setTag(part.path);
            // During a fling the row keeps an empty image until loadVisibleImages runs for the
            // rows on screen.
            if (!scrolling) {
                ArticleUtils.loadImageInto(context, ImageLoader.getInstance(context), image);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(Layout.rd_article_detail_text_parts, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(ResourceIds.rd_article_detail);
            text.setText(LogUtils.setLinkifiedText(context, part.label, 0, 0, new LinkClickListener(context), text));
        }
        return convertView;
    }
}
