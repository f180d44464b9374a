/*
 * Forwards to at most one listener only those size changes that are nonzero and differ from the
 * previous size.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.qihoo360.reader.ui.articles.OnSizeChangedListener;

/**
 * A ListView that passes real size changes to the OnSizeChangedListener onSizeChanged callback as
 * width and height.
 */
public class ReportSizeChangeListView extends ListView {
    private OnSizeChangedListener sizeChangedListener = null;

    public ReportSizeChangeListView(Context context) {
        super(context);
    }

    public ReportSizeChangeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportSizeChangeListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base ListView handles the change first; a layout that keeps the same size, or one
        // with a zero side, is not reported.
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0 || (w == oldw && h == oldh)) {
            return;
        }

        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    /**
     * Replaces any earlier listener; null stops reports.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }
}
