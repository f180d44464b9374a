/*
 * Shows one url of a list at a time, loaded through ImageLoader. setImageData picks the start,
 * flings step the index by one within bounds, and show reports each new url to the scroll
 * listener.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.qihoo360.reader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** An article's images, one at a time; a fling shows the next or previous one. */
public class ImageGallaryView extends ImageView {
    List<String> images = new ArrayList<String>();
    int index = 0;
    OnImageScrollListener scrollListener;
    private final GestureDetector detector;

    public ImageGallaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling (negative velocity) goes forward. At the first or last image
                // nothing happens and the listener is not told.
                int next = index + (velocityX < 0 ? 1 : -1);
                if (next >= 0 && next < images.size()) {
                    if (scrollListener != null) {
                        scrollListener.onImageScroll();
                    }
                    show(next);
                }
                return true;
            }
        });
    }

    /** The urls of an images360 value (url||size:W*H;...). */
    public static List<String> parseImages(Context context, String images360) {
        List<String> urls = new ArrayList<String>();
        // "a.jpg||size:10*20;*||;b.jpg" gives resolved a.jpg and b.jpg. The text before || is
        // kept, and empty or "*" entries are dropped.
        for (String part : images360.split(";")) {
            String url = part.split("\\|\\|")[0];
            if (!TextUtils.isEmpty(url) && !url.equals("*")) {
                urls.add(ImageLoader.resolve(url));
            }
        }
        return urls;
    }

    public void setOnScrollListener(OnImageScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the image at the path, or the first one. */
    public void setImageData(List<String> images, String path) {
        this.images = images;
        // The path is resolved like parseImages' urls so it can match; a miss gives -1, which is
        // raised to 0.
        show(Math.max(images.indexOf(ImageLoader.resolve(path)), 0));
    }

    void show(int position) {
        index = position;
        setImageDrawable(null);
        String url = getCurrentImageUrl();
        if (url != null) {
            ImageLoader.getInstance(getContext()).load(url, this);
        }
        if (scrollListener != null) {
            scrollListener.onImageChanged(url);
        }
    }

    public String getCurrentImageUrl() {
        // An empty list gives null, so show leaves the view blank and reports null to the
        // listener.
        return index < images.size() ? images.get(index) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
