/*
 * Supplies one image view per URL to a Gallery, with URLs appended through addUrl and row ids
 * equal to positions. When no view is cached for a position, getView builds a UrlImageView that
 * loads the URL with the shared tag, pads 34 pixels on each side and is laid out at 320 by 410.
 */
package com.qihoo.appstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.ui.UrlImageView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList urls;
    private ArrayList cachedViews;
    private int padding = 34;
    private int maxHeight;
    private int maxWidth;
    private String imageTag;

    public GalleryAdapter(Activity activity, String str) {
        this.activity = activity;
        this.urls = new ArrayList();
        this.cachedViews = new ArrayList();
        this.maxWidth = 320;
        this.maxHeight = 410;
        this.imageTag = str;
    }

    public void addUrl(String str) {
        this.urls.add(str);
    }

    public int getCount() {
        return this.urls.size();
    }

    public Object getItem(int i) {
        return this.urls.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        if (i < this.cachedViews.size() && this.cachedViews.get(i) != null) {
            view2 = (View) this.cachedViews.get(i);
        } else {
            UrlImageView urlImageView = new UrlImageView(this.activity, DrawableIds.sw_downloading_bg, DrawableIds.sw_error_bg, false);
            urlImageView.setPadding(this.padding, 0, this.padding, 0);
            // The image width limit leaves room for the padding: 320 - 2 * 34 = 252, while the
            // layout slot stays 320 wide and 410 tall.
            urlImageView.setMaxWidth(this.maxWidth - (this.padding * 2));
            urlImageView.setMaxHeight(this.maxHeight);
            urlImageView.setImageURL((String) this.urls.get(i), this.imageTag);
            urlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            urlImageView.setLayoutParams(new Gallery.LayoutParams(this.maxWidth, this.maxHeight));
            view2 = urlImageView;
        }
        return view2;
    }
}
