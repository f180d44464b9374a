/*
 * Static helpers for the article list and detail screens: line colours, source type lookup, a
 * relative or dated time label, parsing of image URL strings, image binding through an
 * ImageLoader, and a process-wide set of selected channels. Image strings are ';'-separated
 * entries of the form url||size:W*H, which getFirstUrl, pickUrlBySize and getImageUrls split the
 * same way. getFirstUrl, pickUrlBySize and loadImageInto each synchronize on a lock of their own,
 * so calls to one of them run one at a time while different ones may overlap. The selected
 * channels live in a static list created by the first addSelected.
 */
package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.model.BookSource;
import com.qihoo.ilike.focus.LikeArticle;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ArticleUtils {
    /**
     * Suffixes for seconds, minutes and hours ago, indexed 0 to 2 by formatTime.
     */
    public static final String[] relativeTimeUnits = { "秒前", "分钟前", "小时前" };
    /**
     * Seven day-mode colours; getLineColor cycles over them.
     */
    public static final int[] lineColors = { ColorIds.rd_article_line_1, ColorIds.rd_article_line_2,
            ColorIds.rd_article_line_3, ColorIds.rd_article_line_4, ColorIds.rd_article_line_5,
            ColorIds.rd_article_line_6, ColorIds.rd_article_line_7 };
    /**
     * Night counterparts in the same order and count.
     */
    public static final int[] nightLineColors = { ColorIds.rd_article_line_1_night, ColorIds.rd_article_line_2_night,
            ColorIds.rd_article_line_3_night, ColorIds.rd_article_line_4_night, ColorIds.rd_article_line_5_night,
            ColorIds.rd_article_line_6_night, ColorIds.rd_article_line_7_night };

    /**
     * Raw list of BookSource objects; null until the first addSelected, and isSelected then
     * answers false.
     */
    private static List selectedChannels = null;

    private static byte[] placeholderLock = new byte[0];
    private static byte[] urlLock = new byte[0];
    private static byte[] sizeLock = new byte[0];
    private static byte[] imageLock = new byte[0];


    /**
     * Colours cycle over the whole palette, so index 7 gives entry 0. A negative index throws.
     */
    public static final int getLineColor(final Context context, final int index, final boolean nightMode) {
        return context.getResources().getColor(nightMode ? nightLineColors[index % nightLineColors.length] : lineColors[index % lineColors.length]);
    }

    /**
     * Looks up the raw channel key, so LikeArticle bookmarks get no 'ilike:' prefix as in
     * getSourceType.
     */
    public static final int getChannelStyle(final Bookmark article) {
        return BookSource.create(article.channelKey).type;
    }

    /** The type of the bookmark's source: an "i like" bookmark's category (keyed by its server id), else its channel. */
    public static final int getSourceType(final Bookmark bookmark) {
        final BookSource source = BookSource.create(bookmark instanceof LikeArticle ? "ilike:" + bookmark.channelKey : bookmark.channelKey);
        return source == null ? 0 : source.type;
    }

    /** The background of an article's title block. */
    public static final int getTitleBackgroundColor(final Context context, final int fontSize, final boolean nightMode) {
        return context.getResources().getColor(nightMode ? ColorIds.rd_night_bg : ColorIds.rd_article_detail_bg);
    }

    /**
     * Compares the fields of time and now in the default time zone: a different year, month or day
     * gives an unpadded year-month-day string; the same day but a different hour gives hours or
     * minutes ago; the same hour gives minutes ago; the same minute gives seconds ago; the same
     * second returns null.
     */
    public static final String formatTime(final long time) {
        String result = null;

        final Date t = new Date(time);
        final Date d = new Date();

        if ((t != null) && (d != null)) {
            if ((t.getYear() != d.getYear()) || (t.getMonth() != d.getMonth())) {
                result = (t.getYear() + 1900) + "-" + (t.getMonth() + 1) + "-" + t.getDate();
            } else if (t.getDate() != d.getDate()) {
                result = (t.getYear() + 1900) + "-" + (t.getMonth() + 1) + "-" + t.getDate();
            } else if (t.getHours() != d.getHours()) {
                // Adds 24 when the hour difference is negative, so the count stays positive.
                int difference = d.getHours() - t.getHours();
                if (difference < 0) {
                    difference += 24;
                }
                // From 9:10 to 11:05 the difference is 2, giving 2 hours ago.
                if (difference > 1) {
                    result = difference + relativeTimeUnits[2];
                } else {
                    // Adjacent hours are counted in minutes: from 10:50 to 11:05 gives 60+5-50 =
                    // 15 minutes ago, while from 10:05 to 11:20 gives 75, shown as 1 hour ago.
                    final int diff = 60 + d.getMinutes() - t.getMinutes();
                    if (diff >= 60) {
                        result = "1" + relativeTimeUnits[2];
                    } else {
                        result = diff + relativeTimeUnits[1];
                    }
                }
            } else if (t.getMinutes() != d.getMinutes()) {
                // Same hour: the plain minute difference, so 10:20 to 10:45 gives 25 minutes ago.
                result = (d.getMinutes() - t.getMinutes()) + relativeTimeUnits[1];
            } else if (t.getSeconds() != d.getSeconds()) {
                result = (d.getSeconds() - t.getSeconds()) + relativeTimeUnits[0];
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Returns the URL part of the first entry, the text before the first ';' and then before the
     * first '||'; 'a||size:1*2;b' gives 'a', and null gives null.
     */
    public static final String getFirstUrl(final String urls) {
        synchronized (urlLock) {
            LogUtils.debug("debug", "URLS: " + urls);
            if (urls != null) {
                String temp[] = urls.split(";");
                if (temp != null && temp.length != 0) {
                    LogUtils.debug("debug", "tmp_URL: " + temp[0]);
                    temp = temp[0].split("\\|\\|");
                    if (temp != null && temp.length != 0) {
                        LogUtils.debug("debug", "URL: " + temp[0]);
                        return temp[0];
                    }
                }
            }
            return null;
        }
    }

    /**
     * Picks the index-th ';'-separated field and falls back to field 1 when index is past the end
     * or the chosen field is empty; 'x;y;z' with index 5 gives 'y'. The fallback reads field 1,
     * which throws when the source has fewer than two fields.
     */
    public static final String pickPart(final String source, final byte index) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        final String[] parts = source.split(";");
        String part = parts[index >= parts.length ? 1 : index];
        if (TextUtils.isEmpty(part)) {
            part = parts[1];
        }
        return part;
    }

    // Entries are separated by ';', each one written as url||size:WIDTH*HEIGHT
    static final String pickUrlBySize(final String source, final boolean checkSize, final int limit,
            final float limitMaxRatio, final float limitMinRatio) {
        synchronized (sizeLock) {
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            final String[] parts = source.split(";");
            if (parts == null || parts.length == 0) {
                return null;
            }
            // Entries are scanned in order and the first that passes wins; empty and '*' entries
            // are skipped.
            for (final String s : parts) {
                if (TextUtils.isEmpty(s) || s.equals("*"))
                    continue;
                final String[] images = s.split("\\|\\|");
                if (images == null || images.length == 0) {
                    continue;
                }
                // Without size checking, the first usable entry's URL is returned even if it has
                // no size part.
                if (!checkSize) {
                    return images[0];
                }
                String size = null;
                String url = images[0];
                if (images.length >= 2) {
                    size = images[1];
                }
                if (TextUtils.isEmpty(size)) {
                    continue;
                }
                // The 'size:' prefix is dropped by length without being checked, so 'size:300*200'
                // gives 300 and 200; a size part shorter than the prefix throws here, outside the
                // try.
                final String[] sizes = size.substring("size:".length()).split("\\*");
                if (sizes.length != 2) {
                    continue;
                }
                try {
                    final int width = Integer.parseInt(sizes[0]);
                    final int height = Integer.parseInt(sizes[1]);
                    boolean matchLimit = width >= limit && height >= limit;
                    boolean matchMaxRatio = true;
                    boolean matchMinRatio = true;
                    // The ratio test runs only when both bounds are non-zero and max is not below
                    // min, and both bounds are strict; with limit 200 and bounds 2 and 0.5,
                    // 300*200 (ratio 1.5) passes, 500*200 (2.5) fails and 200*400 (0.5) fails.
                    if (limitMaxRatio != 0 && limitMinRatio != 0 && !(limitMaxRatio < limitMinRatio)) {
                        final float ratio = ((float) width) / ((float) height);
                        matchMaxRatio = ratio < limitMaxRatio;
                        matchMinRatio = ratio > limitMinRatio;
                    }
                    matchLimit = matchLimit && matchMaxRatio && matchMinRatio;
                    if (matchLimit) {
                        return url;
                    }
                } catch (Exception e) {
                    LogUtils.error(ArticleUtils.class, LogUtils.getStackTraceString(e));
                }
            }
            return null;
        }
    }

    /**
     * The view's tag holds the URL to show, or "LOADED" once a bitmap is set. A cached bitmap is
     * applied at once; otherwise the loader is asked to load the URL into the view. Untagged views
     * are ignored, and the tag is cast to String.
     */
    public static final void loadImageInto(final Context context, final ImageLoader il, final View imageView) {
        synchronized (imageLock) {
            if (imageView.getTag() != null) {
                final String url = (String) imageView.getTag();
                if (!url.equals("LOADED")) {
                    LogUtils.debug("watch", "URL: " + url);
                    final Bitmap bitmap = il.getCachedBitmap(url);
                    if (bitmap == null) {
                        il.load(url, imageView);
                    } else {
                        if (imageView instanceof ImageView) {
                            ((ImageView) imageView).setImageBitmap(bitmap);
                            // Marking it "LOADED" makes later calls skip this view; only
                            // ImageViews get the mark, so other views keep their URL tag.
                            imageView.setTag("LOADED");
                        }
                    }
                }
            }
        }
    }

    public static boolean isSelected(final BookSource source) {
        return (selectedChannels == null) ? false : selectedChannels.contains(source);
    }

    /**
     * Requires a size part with both sides at least 200 and a width-to-height ratio strictly
     * between 0.5 and 2.
     */
    public static final String getSmallImageUrl(final String urls) {
        return pickUrlBySize(urls,
                true,
                200,
                2,
                0.5f);
    }

    /**
     * Only entries that have a '||' part count, unlike pickUrlBySize without size checks; a null
     * article, no image string or no qualifying entry all give null rather than an empty list.
     */
    public static List getImageUrls(final Bookmark article) {
        if (article != null) {
            if (TextUtils.isEmpty(article.imageUrl)) {
                return null;
            }
            final List images = new ArrayList();
            final String[] originalImages = article.imageUrl.split(";");
            if (originalImages != null && originalImages.length > 0) {
                for (final String entry : originalImages) {
                    if (TextUtils.isEmpty(entry) || entry.equals("*"))
                        continue;
                    String[] imageUrls = entry.split("\\|\\|");
                    if (imageUrls != null && imageUrls.length >= 2) {
                        images.add(imageUrls[0]);
                    }
                }
            }
            if (images.size() == 0) {
                return null;
            }
            return images;
        }
        return null;
    }

    /**
     * Only ArticleChannel sources are kept, each once as judged by contains.
     */
    public static void addSelected(final BookSource source) {
        if (source != null && (source instanceof ArticleChannel)) {
            if (selectedChannels == null) {
                selectedChannels = new ArrayList();
            }
            if (!selectedChannels.contains(source)) {
                selectedChannels.add(source);
            }
        }
    }

    /**
     * checkSize is false, so limit and ratios are ignored and the first entry that is neither
     * empty nor '*' gives the URL.
     */
    public static final String getLargeImageUrl(final String urls) {
        return pickUrlBySize(urls,
                false,
                200,
                5,
                0.2f);
    }

    public static void removeSelected(final BookSource source) {
        if (source != null) {
            if (selectedChannels != null && selectedChannels.contains(source)) {
                selectedChannels.remove(source);
            }
        }
    }
}
