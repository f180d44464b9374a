/*
 * Draws an image element. It shows the decoded bitmap if there is one, else the text lines of its
 * WapPictureLayout, else a framed default drawable. Each render asks source for a decode and drops
 * the reference after drawing. For a placeholder tag whose source is not selected, it also calls
 * clearDecoded. When source and cachedImage are both null, nothing is drawn. The default drawable
 * is loaded lazily from application resources and shared by all instances.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.CachedImage;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.wap.WapPictureLayout;

import app.ui.render.BitmapHolder;
import app.ui.render.Painter;

/**
 * the Tag is the image element
 */
public class PictureTag extends TagItem {

    public static String typeName = "ImageTag";

    private static Drawable defaultDrawable = null;
    
    // is placeholder
    public boolean placeholder = false;

    // reference the WapPictureLayout
    public WapPictureLayout pictureLayout;

    // reference the CachedImage
    public CachedImage source;

    public int index;
    
    // the imageIndex
    public int imageIndex = -1;
    
    // decoded image data
    private BitmapHolder cachedImage;
    
    public static Drawable getDefaultDrawable() {
        if (defaultDrawable == null) {
            // The first call loads the drawable through the AppSettings context, and later calls
            // return the same static instance.
            defaultDrawable = AppSettings.getContext().getResources().getDrawable(R.drawable.image_default_drawable);
        }
        
        return defaultDrawable;
    }

    public PictureTag() {
    }

    /**
     * draw the place holder when the image isn't downloaded.
     *
     * @param p - Graphics to be used to draw to
     * @param dw - Drawable to be draw
     * @param parentX
     * @param parentY
     */
    private void drawPlaceholder(Painter p, Drawable dw, int parentX, int parentY) {
        // When placeholder is true nothing is drawn here, so a placeholder tag without a bitmap
        // renders as empty space.
        if (!placeholder) {
            Rect rect = new Rect(parentX, parentY, parentX + getWidth(), parentY + getHeight());
            Paint paint = new Paint();
            paint.setColor(0xFFCCCCCC);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            paint.setAntiAlias(true);
            RectF realRect = new RectF(rect);
            // With corner radii of 0 this is a plain one-pixel gray outline of the tag bounds.
            p.getCanvas().drawRoundRect(realRect, 0.0f, 0.0f, paint);

            int intrinsicWidth = dw.getIntrinsicWidth();
            int intrinsicHeight = dw.getIntrinsicHeight();

            // A drawable smaller than the tag is centred: a 48-pixel icon in a 100-pixel tag moves
            // (100 - 48) / 2 = 26 pixels in.
            if (intrinsicWidth < getWidth()) {
                parentX += (getWidth() - intrinsicWidth) / 2;
            }

            if (intrinsicHeight < getHeight()) {
                parentY += (getHeight() - intrinsicHeight) / 2;
            }

            // A dimension larger than the tag becomes 0, so the drawable gets no size in that
            // direction instead of spilling past the frame.
            if (intrinsicWidth > getWidth()) {
                intrinsicWidth = 0;
            }

            if (intrinsicHeight > getHeight()) {
                intrinsicHeight = 0;
            }
            dw.setBounds(parentX, parentY, (parentX += intrinsicWidth), (parentY += intrinsicHeight));
            dw.draw(p.getCanvas());

        }
    }

    /**
     * Draws the tag and its contents using the relative starting point
     *
     * @param parentX - x coordinate to start drawing
     * @param parentY - y coordinate to start drawing
     * @param p - Graphics to be used to draw with
     */
    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        if (source != null || cachedImage != null) {
            if (source != null) {
                // The bitmap is fetched again on every render, so source keeps ownership and this
                // tag holds nothing between frames.
                cachedImage = source.getDecoded();
            }

            if (cachedImage != null) {
                p.drawBitmapRect(cachedImage, 0, 0, getWidth(), getHeight(), 0, parentX, parentY, 0);

                if (source != null) {
                    cachedImage = null;
                    // Placeholder images are released right after drawing unless their source is
                    // selected.
                    if (placeholder && !source.selected) {
                        source.clearDecoded();
                    }
                }
                cachedImage = null;
            } else if (pictureLayout != null) {
                String[] lines = pictureLayout.getLines();

                // A null array, an empty array or an empty first line all fall back to the default
                // placeholder.
                if ((lines == null) || (lines.length <= 0) || (lines[0].length() <= 0)) {
                    drawPlaceholder(p, PictureTag.getDefaultDrawable(), parentX, parentY);
                } else {
                    // This color serves for both the outline and the text; if source is not
                    // clickable, nothing visible is drawn.
                    p.setColor(0x3575CA);
                    // source is always non-null here. This branch runs only when source exists and
                    // its decode returned null, because a set cachedImage alone takes the bitmap
                    // branch.
                    if (source.clickable) {
                        p.strokeRect(parentX, parentY, getWidth() - 1, getHeight() - 1);

                        p.setFont(pictureLayout.getFont());

                        // The lines are stacked one font size apart from the top edge and inset
                        // one pixel from the left.
                        int count = lines.length;
                        for (int i = 0; i < count; i++) {
                            // 20: top-left anchor
                            p.drawString(lines[i], parentX + 1, parentY + pictureLayout.getFont().getSize() * i, 20);
                        }
                    }
                }
            } else {
                drawPlaceholder(p, PictureTag.getDefaultDrawable(), parentX, parentY);
            }
        }


    }

}
