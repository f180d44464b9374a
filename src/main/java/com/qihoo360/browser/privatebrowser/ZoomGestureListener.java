/*
 * Connects ScaleGestureDetector callbacks to a ZoomiWebView through its shared fields.
 * onScaleBegin stops running animation and any pending press, onScale applies each accepted step
 * live and records the focus point, and onScaleEnd commits the final scale, anchoring on the last
 * focus and setting touchMode 9.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.ScaleGestureDetector;

class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ZoomiWebView webView;

    ZoomGestureListener(ZoomiWebView zoomiwebview) {
        this.webView = zoomiwebview;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scalegestureevent) {
        webView.abortAnimation();
        webView.cancelPendingPress();
        webView.focusUpdatePending = false;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scalegestureevent) {
        if (webView.scaling) {
            webView.scaling = false;
            webView.anchorX = webView
                    .viewToContentX((int) webView.scaleFocusX + webView.getScrollX());
            webView.anchorY = webView
                    .viewToContentY((int) webView.scaleFocusY + webView.getScrollY());
            // tempZoom is true when actualScale is at most minScaleStep above defaultScale, which
            // includes any scale below it, or at most 0.8 times minZoomScale.
            boolean tempZoom = (webView.actualScale - webView.defaultScale) <= ZoomiWebView.minScaleStep
                    || webView.actualScale <= 0.8 * webView.minZoomScale;
            webView.setZoomScale(webView.actualScale, tempZoom, true);
            webView.invalidate();
        }
        // touchMode and scaleChanged are set even when no step was applied during the gesture.
        webView.touchMode = 9;
        webView.scaleChanged = true;
        webView.onScaleDone(scalegestureevent.getFocusX(), scalegestureevent.getFocusY(),
                webView.zoomAnchored);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scalegestureevent) {
        boolean invalidate = false;
        float newScale = scalegestureevent.getScaleFactor() * webView.actualScale;

        // Rounds to two decimals: a factor 1.037 at scale 1.5 gives 1.5555, stored as 1.56.
        newScale = (float) (((double) Math
                .round(newScale * 100F) + 0.0D) / 100D);
        if (((double) Math.abs(newScale - webView.actualScale) >= ZoomiWebView.minScaleStep)) {
            float f2;

            // Each step is held within 0.8x to 1.25x of the current scale, so going from 1.0
            // toward 1.6 applies 1.25.
            if (newScale > webView.actualScale) {
                f2 = Math.min(newScale, webView.actualScale * 1.25F);
            } else {
                f2 = Math.max(newScale, webView.actualScale * 0.8F);
            }

            webView.scaling = true;
            webView.scaleFocusX = scalegestureevent.getFocusX();
            webView.scaleFocusY = scalegestureevent.getFocusY();
            webView.setZoomScale(f2, false, false);
            webView.invalidate();
            invalidate = true;
        }

        // Returning false leaves the event unaccepted, so the detector keeps measuring the factor
        // from the last accepted event and small movements add up until they reach minScaleStep.
        return invalidate;
    }

}
