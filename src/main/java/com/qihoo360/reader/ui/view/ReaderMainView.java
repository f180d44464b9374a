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
    OnFeedBackClickListener feedBackClickListener;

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

    public void setFeedBackClickListener(OnFeedBackClickListener listener) {
        feedBackClickListener = listener;
    }

    /** Ends dragging (and the delete buttons); false when no drag was on. */
    public boolean closePanels() {
        if (channelAdapter != null && channelAdapter.isDragging()) {
            draggableView.setDraggable(false);
            return true;
        }
        return false;
    }

    public void setVerticalScrollBarDisplayable(boolean show) {
        if (draggableView != null) {
            draggableView.setVerticalScrollBarEnabled(show);
        }
    }

    /** Lets go of the tiles' cursor when the home page drops this screen. */
    public void recycle() {
        if (channelAdapter != null) {
            channelAdapter.changeCursor(null);
        }
    }
}
