package com.qihoo360.reader.ui.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves and scales an ImageViewEx's image by its image matrix: from one translation and scale to
 * another, or a zoom around a point.
 */
class ImageZoomAnimation extends Animation {
    final ImageViewEx view;
    private final Matrix start = new Matrix();
    private float fromX, fromY, toX, toY, fromScale, toScale, pivotX, pivotY;
    private boolean zoom;

    ImageZoomAnimation(ImageViewEx view) {
        this.view = view;
    }

    /** From translation (fromX, fromY) at fromScale to (toX, toY) at toScale. */
    void setupTranslate(float fromX, float fromY, float toX, float toY, float fromScale, float toScale,
            float pivotX, float pivotY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        zoom = false;
    }

    /** From fromScale to toScale around the point (x, y), starting at the present matrix. */
    void setupZoom(float fromScale, float toScale, float x, float y) {
        start.set(view.getImageMatrix());
        this.fromScale = fromScale;
        this.toScale = toScale;
        pivotX = x;
        pivotY = y;
        zoom = true;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        float scale = fromScale + (toScale - fromScale) * t;
        Matrix matrix = new Matrix();
        if (zoom) {
            matrix.set(start);
            matrix.postScale(scale / fromScale, scale / fromScale, pivotX, pivotY);
        } else {
            matrix.setScale(scale, scale, pivotX, pivotY);
            matrix.postTranslate(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
        }
        view.setImageMatrix(matrix);
    }
}
