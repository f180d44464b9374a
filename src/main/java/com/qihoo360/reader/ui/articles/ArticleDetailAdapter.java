package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageModeController;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.ui.GallaryActivity;

/**
 * The reader's article pages: a header with the title, time, source and large picture
 * (ArticleItemViewBuilder), the body, and a footer whose link opens the article's page in the
 * browser. A tap on a picture opens the article's pictures in the gallery once the double-tap
 * timeout has passed.
 */
public class ArticleDetailAdapter extends ArticlePagerAdapter {

    final ArticleItemViewBuilder builder = new ArticleItemViewBuilder(this);

    /** Width of the header pictures. */
    int imageWidth;

    /** While set, taps on pictures are ignored. */
    boolean clickLocked = false;

    Handler clickHandler;

    DelayedClickTask delayedClickTask;

    public ArticleDetailAdapter(Context context, Cursor c) {
        super(context, c);
        imageWidth = ImageModeController.getInstance(context).getImageWidth();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ListView lv = (ListView) view.findViewById(ResourceIds.rd_article_detail_content);
        View footer = createFooterView(context);
        footer.findViewById(ResourceIds.rd_article_detail_list_footer_src).setOnClickListener(new TagLinkClickListener(this));
        lv.addFooterView(footer);
        return view;
    }

    /** A page's list is shown for the first time: its pictures load once a fling ends. */
    void bindListView(ListView lv) {
        lv.setOnScrollListener(new ArticleListScrollListener(this, getListAdapter(lv)));
    }

    @Override
    protected View bindHeader(ListView lv, ArticleListAdapter l, Bookmark bm, int fontSize) {
        int position = getCursor().getPosition();
        View old = headerViews.get(lv);
        if (old != null) {
            lv.removeHeaderView(old);
        }
        View header = builder.createItemView(context, bm, position);
        lv.addHeaderView(header);
        headerViews.put(lv, header);
        lv.setOnItemClickListener(new ArticleItemClickListener(this, l, position, bm));
        l.setDetailMode(false);
        lv.setAdapter(l);
        return header;
    }

    /** Opens the pictures of the article at the position, the tapped one first. */
    void onImageClicked(int position, String url) {
        Cursor cursor = getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        Bookmark article = Bookmark.fromCursor(cursor);
        Intent intent = new Intent(context, GallaryActivity.class);
        intent.putExtra("images360", article.imageUrl);
        intent.putExtra("cur_url", url);
        intent.putExtra("title", article.bookName);
        context.startActivity(intent);
    }
}
