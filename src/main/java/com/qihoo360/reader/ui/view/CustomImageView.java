/*
 * An image view that paints an optional drawable over its top-right corner after the image, and
 * switches to centre-crop whenever a bitmap is set.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws a small mark (such as a gif tag) in its top right corner.
 */
public class CustomImageView extends ImageView {
    private Drawable mark;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** -1 removes the mark. */
    public void setMarkResource(int resId) {
        // invalidate makes onDraw run again, so the mark appears or disappears at once.
        mark = resId == -1 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    public void setImageResource(int resId, ScaleType scaleType) {
        setScaleType(scaleType);
        setImageResource(resId);
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        // Any bitmap is shown centre-cropped, overriding a scale type given earlier through
        // setImageResource(resId, scaleType).
        setScaleType(ScaleType.CENTER_CROP);
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mark != null) {
            int w = mark.getIntrinsicWidth(), h = mark.getIntrinsicHeight();
            // Placed at intrinsic size against the right edge: a 20×12 mark on a 100-wide view
            // covers x 80–100, y 0–12.
            mark.setBounds(getWidth() - w, 0, getWidth(), h);
            mark.draw(canvas);
        }
    }
}
