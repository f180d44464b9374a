/*
 * Shows a bitmap that can be panned and pinch-zoomed through the image matrix. Setting a bitmap or
 * resizing the view runs fitToView, which records the fit scale and centering offsets that later
 * resets return to. onTouchEvent snapshots the matrix on press and rebuilds it from that snapshot
 * on each move in drag or zoom mode. On release it either animates back to the fit or animates the
 * image back inside the view's bounds, and every matrix set refreshes fitsInView.
 * isZoomedOrDragging exposes this state so an enclosing pager can stop taking touches.
 */
package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class ImageViewEx extends ImageView {
	/**
	 * Set by setImageBitmap(null) and cleared by a non-null bitmap; while set, isZoomedOrDragging
	 * reports false.
	 */
	private boolean hasNoImage = false;

	public ImageViewEx(Context context) {
		super(context);
	}

	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * These matrices will be used to move and zoom image
	 */
	Matrix currentMatrix = new Matrix();
	/**
	 * savedMatrix is the snapshot taken at press or at the second finger's press; each move
	 * rebuilds currentMatrix from it, so offset and scale are measured from the gesture start
	 * rather than summed per event.
	 */
	Matrix savedMatrix = new Matrix();

	/**
	 * The 3 states (events) which the user is trying to perform
	 */
	static final int NONE_MODE = 0;
	static final int DRAG_MODE = 1;
	static final int ZOOM_MODE = 2;
	/**
	 * Only DRAG_MODE and ZOOM_MODE make onTouchEvent push currentMatrix to the view.
	 */
	int touchMode = NONE_MODE;

	/**
	 * these PointF objects are used to record the point(s) the user is touching
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; a pinch scales by the current spacing
	 * divided by this.
	 */
	float oldDistance = 1f;

	/**
	 * Whether the image at the current matrix scale fits in viewWidth by viewHeight; recomputed in
	 * setImageMatrix, and a drag only starts when it is false.
	 */
	private boolean fitsInView = true;
	/**
	 * Content size last used by fitToView; stays 0 until a fit runs on a laid-out view.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Translation and scale of the fitted matrix: the target of resetToFit and the scale that
	 * release and double tap compare against.
	 */
	private float fitOffsetX = 0;
	private float fitOffsetY = 0;
	private float fitScale = 0;

	private ImageZoomAnimation zoomAnimation = null;
	/**
	 * Set when the gesture detector consumes an event; blocks pinch start and release settling
	 * until the next ACTION_UP clears it.
	 */
	private boolean gestureConsumed = false;

	private GestureDetector gestureDetector = new GestureDetector(
			getContext(), new GestureListener(this));

	/**
	 * Scales down only, never up, by the smaller axis ratio, then centers. Example: a 960x600
	 * image in a 480x800 content area gives scale min(0.5, 1.33) = 0.5, scaled size 480x300,
	 * offsets 0 and (800-300)/2 = 250. Before layout it returns and keeps the previous fit values.
	 */
	private void fitToView(int originalWidth, int originalHeight) {
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		float scale = 1;
		if (originalWidth > viewWidth || originalHeight > viewHeight) {
			float scaleX = (float) viewWidth / originalWidth;
			float scaleY = (float) viewHeight / originalHeight;

			scale = Math.min(scaleX, scaleY);
		}

		// Adding 0.5 before truncating rounds the nonnegative offset to the nearest pixel.
		int offX = (int) (((viewWidth - originalWidth * scale) * 0.5f) + 0.5f);
		int offY = (int) (((viewHeight - originalHeight * scale) * 0.5f) + 0.5f);

		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(offX, offY);
		setImageMatrix(matrix);

		fitOffsetX = offX;
		fitOffsetY = offY;
		fitScale = scale;
	}

	/** Computes the midpoint between the first two fingers */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * True keeps the parent from intercepting the rest of this gesture, such as a pager taking a
	 * swipe; false hands interception back. The parent must be a ViewGroup.
	 */
	private void setParentDisallowIntercept(boolean b) {
		ViewParent parent = getParent();
		if (parent == null) {
			return;
		}
		((ViewGroup) parent).requestDisallowInterceptTouchEvent(b);
	}

	/**
	 * Animates only when the bounded position differs from the current translation, so an image
	 * already within bounds stays put.
	 */
	private void settleImage(float[] data) {
		float gOffX = data[Matrix.MTRANS_X];
		float gOffY = data[Matrix.MTRANS_Y];
		PointF offset = new PointF();
		computeBoundsOffset(data, offset);

		if (offset.x != gOffX || offset.y != gOffY) {

			ensureZoomAnimation();
			float scaleX = data[Matrix.MSCALE_X];
			float scaleY = data[Matrix.MSCALE_X];

			zoomAnimation.setupTranslate(gOffX, gOffY, offset.x,
					offset.y, scaleX, scaleY, 0, 0);

			startAnimation(zoomAnimation);
		}
	}

	/**
	 * Centers an axis where the scaled image is smaller than the view; otherwise shifts it so no
	 * gap shows at either edge. Example with content width 480 and scaled width 960: translation
	 * 50 gives bounds 50 and 530, so it moves by -50 to 0; translation -600 gives upper bound
	 * -120, so it moves by 120 to -480, right edge flush. Before layout offset is left unchanged.
	 */
	private void computeBoundsOffset(float[] data, PointF offset) {
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}

		float gOffX = data[Matrix.MTRANS_X];
		float gOffY = data[Matrix.MTRANS_Y];
		float scale = data[Matrix.MSCALE_X];

		int scaledW = (int) ((imageWidth * scale) + 0.5f);
		int scaledH = (int) ((scale * imageHeight) +0.5f );

		if (scaledW < viewWidth) {
			gOffX = (int) (((viewWidth - scaledW) * 0.5f) + 0.5f);
		} else {

			float lowerBound = data[Matrix.MTRANS_X];
			float upperBound = data[Matrix.MTRANS_X] + scaledW - viewWidth;

			if (lowerBound > 0f) {
				gOffX += -Math.min(lowerBound, upperBound);

			} else if (upperBound < 0f) {
				// right bound clip

				gOffX += Math.abs(Math.max(lowerBound, upperBound));
			}
		}

		if (scaledH < viewHeight) {
			gOffY = (int) (((viewHeight - scaledH) * 0.5f) + 0.5f);
		} else {

			float lowerBound = data[Matrix.MTRANS_Y];
			float upperBound = data[Matrix.MTRANS_Y] + scaledH - viewHeight;

			if (lowerBound > 0f) {
				gOffY += -Math.min(lowerBound, upperBound);

			} else if (upperBound < 0f) {
				// bottom bound clip

				gOffY += Math.abs(Math.max(lowerBound, upperBound));
			}
		}

		offset.x = gOffX;
		offset.y = gOffY;
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Copies the image matrix into a new 9-element array indexed by the Matrix constants.
	 */
	private float[] getMatrixValues() {
		Matrix imageMatrix = getImageMatrix();
		float[] values = new float[9];
		imageMatrix.getValues(values);
		return values;
	}

	private void resetToFit() {
		ensureZoomAnimation();

		float[] data = getMatrixValues();

		zoomAnimation.setupTranslate(data[Matrix.MTRANS_X], data[Matrix.MTRANS_Y],
				fitOffsetX, fitOffsetY, data[Matrix.MSCALE_X], fitScale, 0, 0);
		startAnimation(zoomAnimation);
	}

	/**
	 * Built once and reused: a 400 ms decelerating animation on this view.
	 */
	private void ensureZoomAnimation() {
		if (zoomAnimation == null) {
			zoomAnimation = new ImageZoomAnimation(this);
			zoomAnimation.setInterpolator(new DecelerateInterpolator());
			zoomAnimation.setDuration(400);
		}
	}

	/**
	 * Toggles fit and zoom: if the scale differs from the fit, animate back and release the
	 * parent; otherwise zoom around the tap point to the larger of three times the fit scale and
	 * 1. Example: fit 0.5 zooms to 1.5; fit 0.2 zooms to 1.
	 */
	protected void handleDoubleTap(MotionEvent event) {
		ensureZoomAnimation();

		float[] data = getMatrixValues();
		if (data[Matrix.MSCALE_X] != fitScale) {
			resetToFit();
			setParentDisallowIntercept(false);
		} else {

			int x = (int) event.getX();
			int y = (int) event.getY();

			zoomAnimation.setupZoom(fitScale, Math.max(fitScale * 3, 1),
					x, y);

			startAnimation(zoomAnimation);
			setParentDisallowIntercept(true);
		}
	}

	public boolean isZoomedOrDragging() {
		if (hasNoImage) {
			// no image displaying, ignored
			return false;
		}
		// True during a drag or pinch, after a detector-consumed gesture until release, or while
		// the image overflows the view.
		return touchMode != NONE_MODE || gestureConsumed || !fitsInView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Refits only on a real, nonzero size change once a bitmap size is known.
		if (w <= 0 || h <= 0 || (w == oldw && h == oldh)
				|| imageWidth <= 0 || imageHeight <= 0) {
			// even if size changed, do nothing
			return;
		}

		fitToView(imageWidth, imageHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handle touch events here...
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Taken even when no drag starts, so a later pinch has a current base.
			currentMatrix.set(getImageMatrix());
			savedMatrix.set(currentMatrix);
			if (false == fitsInView) {
				startPoint.set(event.getX(), event.getY());
				touchMode = DRAG_MODE;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (false == gestureConsumed) {
				oldDistance = spacing(event);
				// Fingers 10 px or less apart do not start a pinch, which keeps the divisor of the
				// scale ratio away from zero.
				if (oldDistance > 10f) {
					savedMatrix.set(currentMatrix);
					computeMidPoint(midPoint, event);
					touchMode = ZOOM_MODE;

					setParentDisallowIntercept(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (false == gestureConsumed) {

				float[] data = getMatrixValues();
				float scale = data[Matrix.MSCALE_X];
				// At or below the fit scale, animate back to the fit and let the parent intercept
				// again; above it, keep the zoom and pull the image back within bounds.
				if (scale <= fitScale) {
					resetToFit();
					setParentDisallowIntercept(false);
					touchMode = NONE_MODE;
				} else {
					settleImage(data);
					touchMode = NONE_MODE;
				}
			} else {
				gestureConsumed = false;
				touchMode = NONE_MODE;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture; the remaining finger does not continue
			// as a drag.
			touchMode = NONE_MODE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG_MODE) {
				currentMatrix.set(savedMatrix);

				float offsetX = event.getX() - startPoint.x;
				float offsetY = event.getY() - startPoint.y;

				currentMatrix.postTranslate(offsetX, offsetY);

			} else if (touchMode == ZOOM_MODE) {

				float newDistance = spacing(event);

				if (newDistance > 10f) {
					currentMatrix.set(savedMatrix);
					// Fingers going from 100 px to 150 px apart give 1.5 times the snapshot scale,
					// centered on the start midpoint.
					float scale = (newDistance / oldDistance);

					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		// When the detector consumes an event, the mode drops to NONE so the manual matrix is not
		// applied on top.
		if (gestureDetector.onTouchEvent(event)) {
			gestureConsumed = true;
			touchMode = NONE_MODE;
		}

		if (touchMode != NONE_MODE) {
			setImageMatrix(currentMatrix);
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// MATRIX scale type makes the view draw with the matrix that fitToView and the gestures
		// set.
		setScaleType(ScaleType.MATRIX);

		if (null != bm) {
			hasNoImage = false;
			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();

			fitToView(imageWidth, imageHeight);
		} else {
			hasNoImage = true;
			imageWidth = 0;
			imageHeight = 0;
		}
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);

		float[] values = new float[9];
		matrix.getValues(values);

		float scale = values[Matrix.MSCALE_X];
		// With a zero image size, as after setImageResource, fitsInView comes out true.
		int scaledW = (int) (imageWidth * scale);
		int scaledH = (int) (scale * imageHeight);

		fitsInView = (scaledW <= viewWidth) && (scaledH <= viewHeight);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Resource images are drawn CENTER_INSIDE without zoom: sizes are zeroed, and touch state
		// and the parent's interception are reset.
		imageWidth = 0;
		imageHeight = 0;
		fitsInView = true;
		touchMode = NONE_MODE;
		gestureConsumed = false;
		setParentDisallowIntercept(false);
		setScaleType(ScaleType.CENTER_INSIDE);
	}
}
