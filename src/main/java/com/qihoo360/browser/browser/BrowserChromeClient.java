/*
 * Supplies default handling for browser UI events that name a WebFrame, for a subclass to override
 * where it needs different behaviour. Void callbacks are empty and boolean ones return false,
 * except shouldShowProgress, which returns true. A few defaults act on the objects they receive.
 * Console messages are passed on to the deprecated onConsoleError hook. Database quota is held at
 * its current size, app-cache quota is set to 0, and a file-chooser result is completed with null.
 */
package com.qihoo360.browser.browser;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

public class BrowserChromeClient {

   public void onFrameStarted(WebFrame frame) {
   }

   public void onFrameProgressChanged(WebFrame frame, int progress) {
   }

   public void onFrameIconReceived(WebFrame frame, Bitmap icon) {
   }

   public void onFrameTitleReceived(WebFrame frame, String title) {
   }

   public void onFrameUrlChanged(WebFrame frame, String url, boolean flag) {
   }

   @Deprecated
   public void onConsoleError(String message, int lineNumber, String sourceID) {
   }

   /**
    * Routes the message's text, line and source through onConsoleError, so a subclass that
    * overrides only that older hook still receives console output.
    */
   public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      this.onConsoleError(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
      // Returning false reports the message as not handled by this client.
      return false;
   }

   /**
    * Declines to open a window; resultMsg is never sent here.
    */
   public boolean onCreateWindow(WebFrame view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      return false;
   }

   public void onHideCustomView() {
   }

   /**
    * The JsResult is neither confirmed nor cancelled here; the false return leaves the dialog to
    * the caller's default handling, as do the beforeunload, confirm and prompt variants below.
    */
   public boolean onJsAlert(WebFrame view, String url, String message, JsResult result) {
      return false;
   }

   public boolean onJsBeforeUnload(WebFrame view, String url, String message, JsResult result) {
      return false;
   }

   public boolean onJsConfirm(WebFrame view, String url, String message, JsResult result) {
      return false;
   }

   public boolean onJsPrompt(WebFrame view, String url, String message, String defaultValue, JsPromptResult result) {
      return false;
   }

   public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
   }

   /**
    * A true default means page-load progress is shown unless a subclass turns it off.
    */
   public boolean shouldShowProgress() {
      return true;
   }

   /**
    * Null means no poster bitmap and, below, no loading view is supplied.
    */
   public Bitmap getDefaultVideoPoster() {
      return null;
   }

   public View getVideoLoadingProgressView() {
      return null;
   }

   public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
           long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Re-grants the current quota, so storage never grows. For example, a 5 MB quota with an 8
      // MB estimate stays at 5 MB.
      quotaUpdater.updateQuota(currentQuota);
   }

   public void onAppCacheQuotaUpdate(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants 0 bytes whatever requiredStorage asks for.
      quotaUpdater.updateQuota(0L);
   }

   public void onFrameClosed(WebFrame frame) {
   }

   /**
    * The callback is never invoked here, so no permission decision is delivered.
    */
   public void onGeolocationPermissionsPrompt(String origin, GeolocationPermissions.Callback callback) {
   }

   public void onHideFullscreen() {
   }
    public void onShowFileChooser(ValueCallback uploadFile) {

    }
   public void onFileChooserResult(ValueCallback uploadFile, String acceptType) {

       // Completes the chooser with null, meaning no file was chosen; acceptType is ignored.
       uploadFile.onReceiveValue(null);
   }

}
