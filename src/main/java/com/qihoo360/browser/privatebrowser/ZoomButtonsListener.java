/*
 * Zoom button callbacks for a ZoomiWebView. Showing the buttons prepares and reveals the view's
 * zoom controls; each press first disables the buttons through ZoomiWebView.setZoomButtonsEnabled,
 * then zooms one step. Both paths finish with updateZoomButtons, which refreshes the buttons'
 * state.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.View;
import android.widget.ZoomButtonsController;

class ZoomButtonsListener implements ZoomButtonsController.OnZoomListener {

    final ZoomiWebView webView;

    ZoomButtonsListener(ZoomiWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding the buttons needs no work here.
        if (visible) {
            this.webView.prepareZoomControls();
            this.webView.zoomButtons.getZoomControls().setVisibility(View.VISIBLE);
            this.webView.updateZoomButtons();
        }
    }

    @Override
    public void onZoom(boolean zoomIn) {
        // Buttons are disabled before zooming, which keeps a second press from starting another
        // zoom until updateZoomButtons refreshes them.
        if (zoomIn) {
            ZoomiWebView.setZoomButtonsEnabled(this.webView, false);
            this.webView.zoomIn();
        } else {
            ZoomiWebView.setZoomButtonsEnabled(this.webView, false);
            this.webView.zoomOut();
        }
        this.webView.updateZoomButtons();
    }
    
    
}
