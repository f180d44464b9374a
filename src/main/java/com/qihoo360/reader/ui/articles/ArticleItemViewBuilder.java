/*
 * Builds and themes the header views of article detail pages for the detail adapter that owns it.
 * createItemView picks one of four layouts from image availability and position parity, inflates
 * it, then hands off to bindItemView. bindItemView fills the texts, sizes and loads the header
 * image, applies the theme and wires the deferred image click. Tags carry state between these
 * steps: the root tag marks picture layouts, the title tag records parity, and the image tag holds
 * either its URL or a loaded marker.
 */
package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.BaseBitmapFactory;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.BookSource;

/**
 * Builds the header views of the article detail pages: inflation, header
 * image loading and day/night theming.
 */
public class ArticleItemViewBuilder {

    final ArticleDetailAdapter owner;
    /**
     * Index 0 serves even positions and index 1 odd positions; the same split applies to
     * noPicLayoutIds.
     */
    public final int[] picLayoutIds;
    public final int[] noPicLayoutIds;

    public ArticleItemViewBuilder(ArticleDetailAdapter owner) {
        this.owner = owner;
        this.picLayoutIds = new int[]{
                Layout.rd_article_detail_header_pic_t1,
                Layout.rd_article_detail_header_pic_t2
        };
        this.noPicLayoutIds = new int[]{
                Layout.rd_article_detail_header_nopic_t1,
                Layout.rd_article_detail_header_nopic_t2
        };
    }

    final View createItemView(Context context, Bookmark article, int position) {
        boolean noPictureMode = AppPrefs.isNoImageMode();
        String imageUrl = null;
        // The image URL is only looked up when no-image mode is off and the channel style is not
        // 2, so style 2 articles always get a no-picture layout here.
        if (!noPictureMode && ArticleUtils.getChannelStyle(article) != 2) {
            imageUrl = ArticleUtils.getLargeImageUrl(article.imageUrl);
        }

        boolean hasImage = !noPictureMode && !TextUtils.isEmpty(imageUrl);

        int layoutId;
        if (hasImage) {
            // For example, position 3 with an image uses picLayoutIds[1], the t2 picture layout.
            layoutId = picLayoutIds[position % 2];
        } else {
            layoutId = noPicLayoutIds[position % 2];
        }

        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        // applyTheme treats a non-null root tag as a picture layout, so a URL is stored here only
        // when a picture layout was inflated.
        itemView.setTag(hasImage ? imageUrl : null);

        return bindItemView(context, article, itemView, position, imageUrl);
    }

    @SuppressWarnings("deprecation")
    public View bindItemView(Context context, Bookmark article, View itemView,
                             int position, String imageUrl) {
        TextView titleView = (TextView) itemView.findViewById(ResourceIds.rd_article_title);
        // Parity is recorded on the title whatever the layout; applyTheme reads it only for views
        // whose root tag is null.
        titleView.setTag(position % 2 == 0 ? "NO_PIC_T1" : "NO_PIC_T2");

        TextView timeView = (TextView) itemView.findViewById(ResourceIds.rd_article_time);
        TextView authorView = (TextView) itemView.findViewById(ResourceIds.rd_article_author);
        TextView channelNameView = (TextView) itemView.findViewById(
                ResourceIds.rd_article_channel_name);
        ImageView headerImage = (ImageView) itemView.findViewById(
                ResourceIds.rd_article_header_img);

        // Set title
        if (ArticleUtils.getChannelStyle(article) == 2) {
            // Style 2 articles show the channel source URL as the title instead of the
            // HTML-rendered book name.
            titleView.setText(BookSource.create(article.channelKey).url);
        } else {
            titleView.setText(Html.fromHtml(article.bookName));
        }

        // pubDate is multiplied by 1000 in long arithmetic before formatting, so the product
        // cannot overflow int.
        timeView.setText(ArticleUtils.formatTime(article.pubDate * 1000L));
        // An empty or null author leaves the field blank; otherwise a fixed prefix precedes the
        // lowercased author.
        authorView.setText(TextUtils.isEmpty(article.author) ? "" :
                "来源于：" + article.author.toLowerCase());

        if (channelNameView != null) {
            channelNameView.setText(BookSource.create(article.channelKey).url);
        }

        applyTheme(context, itemView);

        if (headerImage != null) {
            // Set image height based on width
            if (owner.imageWidth > 0) {
                // The image keeps a 4:3 aspect: a width of 480 gives a height of 360.
                int imageHeight = owner.imageWidth * 3 / 4;
                View parentView = (View) headerImage.getParent();

                ViewGroup.MarginLayoutParams params = null;
                // Layout params must match the parent type; any other parent keeps the image's
                // inflated params.
                if (parentView instanceof FrameLayout) {
                    params = new FrameLayout.LayoutParams(owner.imageWidth, imageHeight);
                } else if (parentView instanceof RelativeLayout) {
                    params = new RelativeLayout.LayoutParams(owner.imageWidth, imageHeight);

                    RelativeLayout.LayoutParams titleParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.FILL_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The title overlaps the bottom of the image: with height 360 the top margin
                    // is 337, and with width 480 the right margin is 60.
                    titleParams.setMargins(0, imageHeight * 15 / 16,
                            owner.imageWidth / 8, 0);
                    titleView.setLayoutParams(titleParams);
                }

                if (params != null) {
                    headerImage.setLayoutParams(params);
                }
            }

            Bitmap cached = BaseBitmapFactory.getInstance(context).getCachedBitmap(imageUrl);
            // A cache hit shows the bitmap at once and marks the view loaded; on a miss the URL
            // goes into the tag, because loadImageInto takes no URL argument.
            if (cached != null) {
                headerImage.setImageBitmap(cached);
                headerImage.setTag("LOADED");
            } else {
                headerImage.setTag(imageUrl);
                ArticleUtils.loadImageInto(context,
                        BaseBitmapFactory.getInstance(context), headerImage);
            }

            // Each bind installs a new listener capturing this position and URL, so rebinding a
            // view replaces the old target.
            headerImage.setOnClickListener(
                    new ArticleImageClickListener(this, itemView, position, article, imageUrl));
        }

        return itemView;
    }

    /**
     * Apply day/night theme colors to an item view.
     */
    public void applyTheme(Context context, View itemView) {
        // Colors come from the night-mode preference at call time, so calling again after a mode
        // switch retints an existing view.
        if (itemView == null) return;

        boolean isDark = AppPrefs.isNightMode();
        Resources resources = context.getResources();

        int titleTextColor = resources.getColor(isDark ? ColorIds.rd_night_text : ColorIds.rd_black);
        int secondaryColor = resources.getColor(isDark ? ColorIds.rd_night_text : ColorIds.rd_article_content_time);
        int bgColor = resources.getColor(isDark ? ColorIds.rd_night_bg : ColorIds.rd_article_detail_bg);

        TextView titleView = (TextView) itemView.findViewById(ResourceIds.rd_article_title);
        TextView timeView = (TextView) itemView.findViewById(ResourceIds.rd_article_time);
        TextView authorView = (TextView) itemView.findViewById(ResourceIds.rd_article_author);

        // Time and author views are used without null checks, so every header layout must contain
        // them.
        timeView.setTextColor(secondaryColor);
        authorView.setTextColor(secondaryColor);

        itemView.setBackgroundColor(bgColor);

        // A title whose content description equals the no-change string keeps its layout color.
        if (!resources.getString(StringResourceIds.rd_text_color_no_change).equals(
                titleView.getContentDescription())) {
            titleView.setTextColor(titleTextColor);
        }

        // Picture layouts tint the split line and channel name; no-picture layouts instead give
        // even-position titles the top bar background.
        if (itemView.getTag() != null) {
            View splitLine = itemView.findViewById(ResourceIds.rd_article_detail_split_line);
            if (splitLine != null) {
                splitLine.setBackgroundResource(
                        isDark ? DrawableIds.rd_article_detail_header_line_nightly : DrawableIds.rd_article_detail_header_line);
            }

            TextView channelNameView = (TextView) itemView.findViewById(
                    ResourceIds.rd_article_channel_name);
            if (channelNameView != null) {
                channelNameView.setTextColor(titleTextColor);
            }
        } else {
            Object tag = titleView.getTag();
            if ("NO_PIC_T1".equals(tag)) {
                titleView.setBackgroundResource(isDark ? DrawableIds.rd_article_channel_top_bar_bg_night : DrawableIds.rd_article_channel_top_bar_bg);
            }
        }
    }

    /**
     * Clear the header image tag.
     */
    public void clearHeaderImageTag(View itemView) {
        // Only the header image tag is cleared; the root and title tags are left as they were.
        View headerImage = itemView.findViewById(ResourceIds.rd_article_header_img);
        if (headerImage != null) {
            headerImage.setTag(null);
        }
    }
}
