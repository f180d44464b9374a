/*
 * Feeds the home grid of channel cells, one ReadRecord per cell. Three built-in source keys get a
 * fixed drawable, stretched, with no text. Other channels show a default drawable and their title,
 * and their icon comes from ImageLoader. The icon view's tag tracks its load state: "DEFAULT"
 * means waiting, "LOADED" means finished or not retried, and a cache key means a load is in
 * flight. In edit mode, ordinary channel cells show a delete button; all cells share one click
 * listener and one LayoutParams.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.widget.Scrollable;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.ReadRecord;

import java.util.List;

/**
 * 频道的适配器
 *
 */

public class HomeChannelGridAdapter extends BaseAdapter implements
        Scrollable {
    /**
     * The caller's list is stored as given, so changes to it show after the grid next binds.
     */
    private List items;
    Context context;
    OnDataChangedListener listener = null;

    public HomeChannelGridAdapter(Context context, List items, OnDataChangedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    private void loadImage(ImageView iconView, int pos){
        // only views still waiting for their image are loaded
        if (iconView.getTag() == null || "LOADED".equals(iconView.getTag())) {
            return;
        }
        
        ReadRecord rd = (ReadRecord) items.get(pos);

        // Without an author there is no cache key; the default drawable and the "DEFAULT" tag
        // stay.
        if ( TextUtils.isEmpty(rd.author))
            return;

        String author = rd.author;
        if (rd.type > 0) {
            // Same key rule as the channel switcher: author "a" with type 3 becomes
            // "a&image_version:3".
            author += "&image_version:" + rd.type;
        }
        
        ImageLoader loader = ImageLoader.getInstance(context);
        Bitmap bitmap = loader.getCachedBitmap(author);

        if (bitmap == null) {
            // When loading is disabled, a cache miss leaves the default drawable and the "DEFAULT"
            // tag.
            if ( imageLoadingDisabled == false ) {
                // If a load started, the tag becomes the cache key and the view is registered with
                // the loader under it; otherwise "LOADED" stops further tries.
                if ( ImageLoader.getInstance(context).display(context, rd, iconView).started ) {
                    iconView.setTag(author);
                    loader.put(author, iconView);
                }
                else {
                	iconView.setTag("LOADED");                                    		
                }
            }
        } else {
            iconView.setImageBitmap(bitmap);
            // A cache hit is shown at once and marked done.
            iconView.setTag("LOADED");
        }        
    }
    
    /**
     * Read only in getView; after setEditMode the grid shows the change only when cells are bound
     * again.
     */
    private boolean editMode = false;

    /**
     * One listener instance is shared by the delete button of every cell.
     */
    private View.OnClickListener clickListener = new ChannelRemoveListener(this);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One LayoutParams instance is shared by every cell, so setCellSize resizes all cells that
     * later pass through getView.
     */
    private final AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

    @Override
    public void setCellSize(int width, int height) {
        itemLayoutParams.width = width;
        itemLayoutParams.height = height;
    }

    @Override
    public View getView(int position, View covertView, ViewGroup parent) {

        if (covertView == null) {
            covertView = LayoutInflater.from(context).inflate(Layout.rd_gridview_item, null);
        }
        // Applied on each bind, recycled views included, so each cell picks up the latest size.
        covertView.setLayoutParams(itemLayoutParams);

        ReadRecord rd = (ReadRecord) items.get(position);
        ImageView iconView = (ImageView) covertView.findViewById(ResourceIds.home_button);
        TextView textView = (TextView) covertView.findViewById(ResourceIds.rss_home_textview);
        // The cell's own tag holds its ReadRecord; the icon view's tag separately holds the load
        // state.
        covertView.setTag(rd);
        ImageView deletBtn = (ImageView) covertView.findViewById(ResourceIds.rss_home_delete_btn);
        deletBtn.setOnClickListener(clickListener);
        
        int resId = 0;
        if (rd.sourceKey.equals("random_read")) {
            resId = DrawableIds.rd_main_random_read;
            iconView.setImageResource(resId);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            textView.setText("");
        } else if (rd.sourceKey.equals("offline_download")) {
            resId = DrawableIds.rd_main_offline;
            iconView.setImageResource(resId);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            textView.setText("");
        } else if (rd.sourceKey.equals("add_subscribe")) {
            resId = DrawableIds.rd_main_reader_article;
            iconView.setImageResource(resId);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            textView.setText("");
        } else {
            resId = DrawableIds.rd_reader_main_default;
            iconView.setImageResource(resId);
            // Marks the icon as waiting so loadImage gets past its guard.
            iconView.setTag("DEFAULT");
            
            loadImage(iconView, position);
            
            textView.setText(rd.title);
        }

        // Hidden first so a recycled cell never keeps a button left visible from another item.
        deletBtn.setVisibility(View.GONE);

        if (editMode) {
            // Built-in entries never get a delete button: my_collection, my_conllection,
            // offline_download, add_subscribe and random_read.
            if (!( rd.sourceKey.equals("my_collection") || rd.sourceKey.equals("offline_download")
                    || rd.sourceKey.equals("my_conllection") || rd.sourceKey.equals("add_subscribe") || rd.sourceKey
                    .equals("random_read"))) {
                deletBtn.setVisibility(View.VISIBLE);
            }
        } else {
            deletBtn.setVisibility(View.GONE);
        }
        return covertView;
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    private boolean imageLoadingDisabled = false;
}
