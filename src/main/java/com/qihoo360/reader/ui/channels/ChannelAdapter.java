/*
 * Binds the home grid's tiles from a channel cursor and supports its drag and drop. Each tile and
 * its delete button carry the Channel as tag. Built-in keys get fixed icons, and the others load
 * their icon through ImageLoader over a default. Drag start and stop switch delete mode, which
 * redraws the tiles. A swap stores the moved channel's new place from its neighbours' sort_float
 * values and re-queries the cursor, and deleting a channel also re-queries.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.dragrablegridview.view.DragCursorAdapter;
import com.qihoo.dragrablegridview.view.DragableGridView;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.Point2D;

/**
 * The home grid's tiles: the subscribed channels in their order, then the built-in tiles. While a
 * tile is dragged the channels show a delete button; a drop stores the new order.
 */
public class ChannelAdapter extends DragCursorAdapter {
    final Context context;
    final DragableGridView gridView;
    boolean deleteMode = false;

    public ChannelAdapter(Context context, Cursor cursor, DragableGridView gridView) {
        super(context, cursor);
        this.context = context;
        this.gridView = gridView;
    }

    /**
     * Tiles with these keys can be neither moved nor deleted.
     */
    static boolean isBuiltIn(String key) {
        return "my_collection".equals(key) || "offline_download".equals(key) || "random_read".equals(key)
                || "add_subscribe".equals(key) || "my_conllection".equals(key);
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(Layout.rd_reader_gird_item, parent, false);
    }

    @Override
    public void bindItemView(View itemView, Context context, Cursor cursor) {
        Channel channel = Channel.fromCursor(cursor);
        itemView.setTag(channel);
        ((TextView) itemView.findViewById(ResourceIds.rss_home_textview)).setText(channel.title);
        ImageView icon = (ImageView) itemView.findViewById(ResourceIds.home_button);
        if ("random_read".equals(channel.sourceKey)) {
            icon.setImageResource(DrawableIds.rd_main_random_read);
        } else if ("offline_download".equals(channel.sourceKey)) {
            icon.setImageResource(DrawableIds.rd_main_offline);
        } else if ("add_subscribe".equals(channel.sourceKey)) {
            icon.setImageResource(DrawableIds.rd_main_reader_article);
        } else {
            icon.setImageResource(DrawableIds.rd_reader_main_default);
            ImageLoader.getInstance(context).display(context, channel, icon);
        }
        View delete = itemView.findViewById(ResourceIds.rss_home_delete_btn);
        delete.setTag(channel);
        delete.setOnClickListener(new DeleteClickListener(this));
        // The delete button shows only in delete mode, and never on a built-in tile.
        delete.setVisibility(deleteMode && !isBuiltIn(channel.sourceKey) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isMovable(Cursor cursor) {
        return !isBuiltIn(Channel.fromCursor(cursor).sourceKey);
    }

    /** Stores the dropped tile's place between its new neighbours. */
    @Override
    protected void onItemSwapped(int fromPos, int toPos) {
        Cursor cursor = getCursor();
        // Nothing is stored for a drop on the tile's own place, or for a position the cursor
        // lacks.
        if (fromPos == toPos || !cursor.moveToPosition(fromPos)) {
            return;
        }
        Channel moved = Channel.fromCursor(cursor);
        // The neighbours in the old order (highest sort_float first) that the tile now lies between.
        int upper = toPos < fromPos ? toPos - 1 : toPos;
        // A position off either end fails moveToPosition and leaves that side null, as upper -1
        // does for a drop on the first place.
        Double above = cursor.moveToPosition(upper) ? Channel.fromCursor(cursor).sortFloat : null;
        Double below = cursor.moveToPosition(upper + 1) ? Channel.fromCursor(cursor).sortFloat : null;
        Point2D between = new Point2D();
        // A missing side is set 20000 away from the side that exists. For example, below 100 with
        // no above gives the pair 20100 and 100.
        between.positionX = above != null ? above : below + 20000.0;
        between.positionY = below != null ? below : above - 20000.0;
        moved.updateLocation(context.getContentResolver(), between);
        // Re-queries so the grid shows the stored order.
        changeCursor(Channel.queryChannels(context, context.getContentResolver()));
    }

    @Override
    public void onDragStarted() {
        setDeleteMode(true);
    }

    @Override
    public void onDragStopped() {
        setDeleteMode(false);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public boolean isDeleting() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Rebinds the tiles so the delete buttons appear or vanish.
        notifyDataSetChanged();
    }

    /** Unsubscribes the tile's channel. */
    void deleteChannel(View v) {
        Channel.delete(context.getContentResolver(), ((Channel) v.getTag()).channelKey);
        // The grid is refreshed from a new query after the delete.
        changeCursor(Channel.queryChannels(context, context.getContentResolver()));
    }
}
