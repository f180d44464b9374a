package com.qihoo360.reader.ui.view;

import android.content.Context;

import com.qihoo.dragrablegridview.view.DragableGridView;
import com.qihoo360.reader.ui.channels.ChannelAdapter;

/**
 * The reader home, the browser home page's second screen: the grid of tiles, where a long press
 * drags a tile to another place and shows the channels' delete buttons.
 */
public class ReaderMainView extends ReaderMainNineGridView {
    ChannelAdapter channelAdapter;
    DragableGridView draggableView;

    public ReaderMainView(Context context) {
        super(context, null);
    }

    @Override
    public void setGridView(DragableGridView grid) {
        super.setGridView(grid);
        channelAdapter = gridAdapter;
        draggableView = grid;
        grid.setOnItemLongClickListener(new ReaderMainItemLongClickListener(this));
    }
}
