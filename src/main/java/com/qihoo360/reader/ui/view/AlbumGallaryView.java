/*
 * Keeps a cursor of albums, the current row (position), the image within it (imageIndex) and that
 * album's resolved urls. showAlbum is the one place these change together: it moves the cursor,
 * parses the row's image column, clamps the image index and calls showImage. showImage starts the
 * load through ImageLoader, refreshes title and page number, sets the previous button and tells
 * the scroll listener. Flings go through moveImage and buttons straight to showAlbum. Moving past
 * the last row asks the load-more handler, and a toast shows when no load starts.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.ui.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a channel's albums (one album a cursor row, its images in the compressed_image_url
 * column, which holds the feed's images360: url||size;...). A fling shows the next or previous
 * image, across albums; the previous and next album buttons jump a whole album; passing the last
 * album asks for older ones.
 */
public class AlbumGallaryView extends ImageView {
    Cursor cursor;
    /**
     * -1 until an album is shown, so the first setCursor never matches it and starts at image 0.
     */
    int position = -1;
    int imageIndex = 0;
    List<String> images = new ArrayList<String>();
    String title;
    TextView titleView;
    TextView pageNumberView;
    View prevButton;
    View nextButton;
    LoadMoreAlbumsHandler loadMoreHandler;
    OnAlbumScrollListener scrollListener;
    int quality = -1;
    private final GestureDetector detector;

    public AlbumGallaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture and report
                // the fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (scrollListener != null) {
                    scrollListener.onGalleryScroll();
                }
                // Only the direction is used: a leftward fling (negative velocity) goes forward
                // one image, a rightward one back.
                moveImage(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setChangeAlbumButtons(View prev, View next, final OnChangeAlbumListener listener) {
        prevButton = prev;
        nextButton = next;
        prev.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The listener is told only when showAlbum moved; past either end it returns false
                // and nothing changes.
                if (showAlbum(position - 1, 0)) {
                    listener.onChangeAlbum();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (showAlbum(position + 1, 0)) {
                    listener.onChangeAlbum();
                }
            }
        });
    }

    public void setTitleAndPageNumberView(TextView titleView, TextView pageNumberView) {
        this.titleView = titleView;
        this.pageNumberView = pageNumberView;
    }

    public void setLoadMoreAlbumsHandler(LoadMoreAlbumsHandler handler) {
        loadMoreHandler = handler;
    }

    public void setOnScrollListener(OnAlbumScrollListener listener) {
        scrollListener = listener;
    }

    public void setImageQuality(int quality) {
        this.quality = quality;
    }

    /** Shows the album at the position (the first one past the end asks for older albums). */
    public void setCursor(Cursor cursor, int position) {
        this.cursor = cursor;
        // Read before showAlbum overwrites it. Calling again with the same position (say after
        // older albums load) keeps image 5 of album 3, clamped to the album's size. A new position
        // starts at image 0. If the position cannot be shown, album 0 is shown instead.
        int index = imageIndex;
        if (!showAlbum(position, position == this.position ? index : 0)) {
            showAlbum(0, 0);
        }
    }

    /** Moves by one image, to the next or previous album at the ends. */
    void moveImage(int step) {
        // With 4 images at index 3, step +1 gives 4, out of range, so the next album opens at
        // image 0. At index 0 of album 2, step -1 opens album 1 at MAX_VALUE, which showAlbum
        // clamps to its last image.
        int next = imageIndex + step;
        if (next >= 0 && next < images.size()) {
            imageIndex = next;
            showImage();
        } else if (step > 0) {
            showAlbum(position + 1, 0);
        } else if (position > 0) {
            showAlbum(position - 1, Integer.MAX_VALUE);
        } else {
            ImageUtils.showToast(StringResourceIds.rd_no_prev_album);
        }
    }

    boolean showAlbum(int album, int image) {
        // A null cursor or negative album returns false and leaves the current album as it is.
        if (cursor == null || album < 0) {
            return false;
        }
        if (album >= cursor.getCount()) {
            // A handler returning true means a load started, so no toast; either way this call
            // returns false with state unchanged.
            if (loadMoreHandler == null || !loadMoreHandler.onLoadMoreAlbums()) {
                showNoMoreAlbums();
            }
            return false;
        }
        cursor.moveToPosition(album);
        position = album;
        title = cursor.getString(cursor.getColumnIndex("title"));
        images.clear();
        String pictures = cursor.getString(cursor.getColumnIndex("compressed_image_url"));
        if (!TextUtils.isEmpty(pictures)) {
            // "a.jpg||640*480;*||0;b.jpg" yields resolved a.jpg and b.jpg. Only the text before ||
            // counts, and empty or "*" entries are dropped.
            for (String part : pictures.split(";")) {
                String url = part.split("\\|\\|")[0];
                if (!TextUtils.isEmpty(url) && !url.equals("*")) {
                    images.add(ImageLoader.resolve(url));
                }
            }
        }
        // Clamps the request into the album: MAX_VALUE with 3 images gives 2, and an empty album
        // gives 0, where getCurrentImageUrl returns null.
        imageIndex = Math.min(image, Math.max(images.size() - 1, 0));
        showImage();
        return true;
    }

    void showImage() {
        // Clears the old picture so it does not stay while the new one loads; with no url the view
        // stays empty.
        setImageDrawable(null);
        String url = getCurrentImageUrl();
        if (url != null) {
            ImageLoader.getInstance(getContext()).load(url, this);
        }
        refreshTitle();
        if (prevButton != null) {
            // Only the previous button is toggled here, off on the first album; the next one is
            // left as is, since passing the end may load more.
            prevButton.setEnabled(position > 0);
        }
        if (scrollListener != null) {
            scrollListener.onImageChanged(url);
        }
    }

    public void refreshTitle() {
        // pageNumberView is set together with titleView by setTitleAndPageNumberView, so one check
        // covers both.
        if (titleView != null) {
            titleView.setText(title);
            // Shown 1-based with the count raised to at least 1: image 2 of 5 reads "2/5", and an
            // empty album "1/1".
            pageNumberView.setText((imageIndex + 1) + "/" + Math.max(images.size(), 1));
        }
    }

    public void showNoMoreAlbums() {
        ImageUtils.showToast(StringResourceIds.rd_no_next_album);
    }

    public boolean isTitleBarEnabled() {
        return titleView != null;
    }

    public String getCurrentImageUrl() {
        return imageIndex < images.size() ? images.get(imageIndex) : null;
    }

    public String getCurrentTitle() {
        return title;
    }

    public int getCurrentPosition() {
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; super handles only what it leaves unconsumed.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
