package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo.dragrablegridview.view.DragableGridView;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.ui.channels.ChannelAdapter;

/**
 * The reader home's grid of tiles, three a row: a tap opens the tile's screen; a long press turns
 * on delete mode.
 */
public class ReaderMainNineGridView extends FrameLayout {

    /** Told of a tap on the old collection tile. */
    public interface NavigationListener {
        void onCollectionClick();
    }

    /** Told when delete mode starts. */
    public interface DeleteModeListener {
        void onDeleteModeChanged(boolean deleteMode);
    }

    final Context context;
    ChannelAdapter gridAdapter;
    DragableGridView grid;
    Cursor cursor;
    int displayMode = 0;
    boolean itemClicked = false;
    NavigationListener navigationListener;
    DeleteModeListener deleteModeListener;

    public ReaderMainNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /** Shows the subscribed channels' tiles in the grid. */
    public void setGridView(DragableGridView grid) {
        removeAllViews();
        this.grid = grid;
        addView(grid);
        cursor = Channel.queryChannels(context, context.getContentResolver());
        gridAdapter = new ChannelAdapter(context, cursor, grid);
        grid.setNumColumns(3);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new NineGridItemClickListener(this));
        grid.setOnItemLongClickListener(new NineGridItemLongClickListener(this));
    }

    public DragableGridView getGridView() {
        return grid;
    }
}
