/*
 * Cell for one tab in the switcher, holding a snapshot image, a title and a close view. A null
 * snapshot is replaced by the bundled new-tab image, and the tab position is stored as the ID of
 * the snapshot and close views.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BitmapCache;

public class TabCellView extends FrameLayout {
    public TabCellView(Context context) {
        this(context, null);
    }

    public TabCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    String tabTitle = null;

    ImageView snapshotView = null;

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapCache.loadRawResource(getContext(), R.drawable.new_tab_snapshot);
        }
        snapshotView.setImageBitmap(bitmap);
    }

    /**
     * pos becomes the ID of both the snapshot view and the close view, so either view, when
     * clicked, reports the same position.
     */
    public void setBitmap(Bitmap bitmap, String title, int pos) {
        snapshotView.setId(pos);
        closeView.setId(pos);
        if (bitmap == null) {
            bitmap = BitmapCache.loadRawResource(getContext(), R.drawable.new_tab_snapshot);
        }
        snapshotView.setImageBitmap(bitmap);
        tabTitle = title;
        titleView.setText(title);
    }

    /**
     * Sets the ID on the snapshot and close views instead of on this cell, whose own ID stays
     * unchanged.
     */
    @Override
    public void setId(int id) {
        snapshotView.setId(id);
        closeView.setId(id);
    }

    TextView titleView = null;
    ImageView closeView = null;
}
