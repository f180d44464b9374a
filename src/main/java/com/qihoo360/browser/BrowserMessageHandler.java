/*
 * Runs the browser activity's UI work posted as messages, with msg.what choosing the action.
 * Actions include acting on a chosen context menu item, releasing the wake lock, tidying
 * full-screen animation state, showing the session recover dialog, recording SIM operator and
 * network type statistics, and showing the default browser tips. The handler holds the
 * BrowserActivity and reads and writes its fields directly, so every branch runs on the thread
 * whose looper the handler was created on. The context menu branch expects the URL in the data
 * bundle under "url" and a map holding the originating WebFrame under "webframe" in msg.obj.
 */
package com.qihoo360.browser;

import com.qihoo360.browser.util.BrowserUtils;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.util.DialogFactory;

import java.util.HashMap;

class BrowserMessageHandler extends Handler {
    /**
     * Shared with the dialog and tips listeners, which reach the activity through handler.activity
     * instead of holding it themselves.
     */
    final BrowserActivity activity;

    BrowserMessageHandler(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // a context menu item was chosen, msg.arg1 holds its id
        case 102: {

            // Every context menu action needs a URL, so a missing or empty "url" ends the message
            // before msg.obj is read.
            Bundle bundle = msg.getData();
            String url = bundle.getString("url");

            if (url == null || url.length() == 0) {
                break;
            }

            // The WebFrame the menu was opened on is compared by reference with the current frame,
            // so the action is dropped if another frame became current in between.
            HashMap<String, WebFrame> hrefMap = (HashMap<String, WebFrame>)msg.obj;
            WebFrame webFrame = hrefMap.get("webframe");
            if (activity.getCurrentFrame() != webFrame) {
                // current tab has changed
                break;
            }

            switch (msg.arg1) {
            case R.id.download_context_menu_id:
                // Only the URL is passed; the other download details are given as nulls and -1.
                activity.onDownloadRequest(url, null, null, null, -1L);
                break;
            case R.id.view_image_context_menu_id:
            case R.string.contextmenu_openlink:

                if (url == null || url.length() == 0) {
                    break;
                }
                // Viewing an image and opening a link both load the normalized URL in the current
                // tab.
                if (webFrame != null) {
                    activity.getTabController().loadUrl(activity.normalizeUrl(url));
                }
                break;
            case R.id.share_link_context_menu_id: {
                // Looks up a bookmark row with exactly this URL; appendEscapedSQLString quotes the
                // URL, so quote characters inside it cannot break the selection.
                StringBuilder selection = new StringBuilder();
                selection.append("url = ");
                DatabaseUtils.appendEscapedSQLString(selection, url);
                Cursor cursor = activity.getContentResolver().query(BrowserHistory.BOOKMARKS_URI,
                        BrowserUris.BOOKMARK_PROJECTION, selection.toString(), null, null);

                // Only the first matching bookmark is used, and it is shared with its title,
                // favicon and thumbnail. With no match, the plain URL text is shared instead.
                if (cursor.moveToFirst()) {
                    // columns: 5 title, 6 favicon, 7 thumbnail
                    String title = cursor.getString(5);
                    Bitmap thumbnail = null;
                    Bitmap favicon = null;

                    byte[] faviconData = cursor.getBlob(6);
                    if (faviconData != null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inPurgeable lets the system reclaim the decoded favicon pixels under
                        // memory pressure; the thumbnail is decoded with default options.
                        opts.inPurgeable = true;
                        favicon = BitmapFactory.decodeByteArray(faviconData, 0, faviconData.length, opts);
                    }

                    byte[] thumbnailData = cursor.getBlob(7);
                    if (thumbnailData != null) {
                        thumbnail = BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.length);
                    }
                    // The cursor is closed on both paths, each time before sharing starts.
                    cursor.close();

                    BrowserActivity.sendShare(activity, title, url, favicon, thumbnail);
                    break;
                }
                cursor.close();

                // With no bookmark row, the URL is shared as plain text under the "share via"
                // chooser title.
                BrowserHistory.shareText(activity, url, activity.getString(R.string.choosertitle_sharevia));
                break;
            }
            case R.string.contextmenu_copy:
            case R.string.contextmenu_copylink:
                // Both copy items put the URL string on the clipboard, not any page text.
                BrowserUtils.copyToClipboard(url, activity);
                break;
            case R.string.contextmenu_openlink_newwindow: {
                // Differs from the background case only in the second argument to openChildTab.
                activity.getTabController().openChildTab(activity.normalizeUrl(url), true,
                        activity.getTabList().getCurrentTab());
                break;
            }
            case R.string.contextmenu_openlink_background: {
                activity.getTabController().openChildTab(activity.normalizeUrl(url), false,
                        activity.getTabList().getCurrentTab());
                break;
            }
            default:
                break;
            }
            break;
        }
        // release the wake lock
        case 107:
            // The release happens only while the lock is held, so a repeated message does nothing.
            // Loading is stopped through the tab list only in that same case.
            if (activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
                activity.tabList.stopLoading();
            }
            break;
        case 200:
            // Adds one to the coldWarmStartCount statistic.
            StatsManager.getInstance().add(StatCodes.coldWarmStartCount, 1);
            break;
        case 201: {
            // Nothing happens if the bottom menu bar has not been created.
            if (activity.bottomMenuBar != null) {
                activity.bottomMenuBar.setFullScreen(true);
            }
            break;
        }
        case 202: {
            // Ignored while a custom view is shown. Any running full-screen animation on the tab
            // strip and bottom bar is cleared, and its flag reset, before the back key is handled.
            if (activity.customView == null) {
                if (activity.fullScreenAnimating) {
                    activity.tabStripPair.getView().clearAnimation();
                    activity.getBottomMenuBar().clearAnimation();
                    activity.fullScreenAnimating = false;
                }
                activity.handleBackKey();
            }
            break;
        }
        case 203: {
            // Same animation cleanup as message 202, but with no custom view check and no back key
            // handling.
            if (activity.fullScreenAnimating) {
                activity.tabStripPair.getView().clearAnimation();
                activity.getBottomMenuBar().clearAnimation();
                activity.fullScreenAnimating = false;
            }
            break;
        }
        case 204: {
            // The listener gets this handler and uses it to reach the activity when clearing or
            // restoring the tab session.
            DialogFactory.createRecoverDialog(activity, new ConfirmDialogClickListener(this)).show();
            break;

        }
        case 205:
            activity.checkOldVersionInstalled();
            break;
        // record operator and network type
        case 206: {
            TelephonyManager mTelephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the operator's MCC and MNC digits as one string; any value
            // other than the four checked records nothing.
            String cid = mTelephony.getSimOperator();
            if (cid.equals("46000") || cid.equals("46002")) {
                // by china mobile
                StatsManager.getInstance().add(StatCodes.chinaMobile, 1);
            } else if (cid.equals("46001")) {
                // by china unicom
                StatsManager.getInstance().add(StatCodes.chinaUnicom, 1);
            } else if (cid.equals("46003")) {
                // by china telecom
                StatsManager.getInstance().add(StatCodes.chinaTelecom, 1);
            }

            ConnectivityManager connManager = (ConnectivityManager)activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // get network type
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            // With no active network (null), no type is recorded; types other than those listed
            // are not counted either.
            if (activeNetInfo != null) {
                switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    StatsManager.getInstance().add(StatCodes.networkTypeMobile, 1);
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    StatsManager.getInstance().add(StatCodes.networkTypeMobileMms, 1);
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    StatsManager.getInstance().add(StatCodes.networkTypeMobileSupl, 1);
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    StatsManager.getInstance().add(StatCodes.networkTypeMobileDun, 1);
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    StatsManager.getInstance().add(StatCodes.networkTypeMobileHipri, 1);
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    StatsManager.getInstance().add(StatCodes.networkTypeWimax, 1);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    StatsManager.getInstance().add(StatCodes.networkTypeWifi, 1);
                    break;
                default:
                    break;
                }
            }
            break;
        }
        case 207: {
            WebFrame frame = activity.tabList.getCurrentFrame();
            // The pop menu stays up while the current frame is selecting text, and nothing happens
            // when there is no current frame.
            if (frame != null && !frame.isSelectingText()) {
                activity.hidePopMenu();
            }
            break;

        }
        // show the default browser tips
        case 208: {
            // The tips are marked shown only when browserTipsShowing is false, not on a repeat
            // while it is still set.
            if (!activity.browserTipsShowing) {
                BrowserSettings.markDefaultBrowserTipsShown(activity);
                BrowserSettings.updateDefaultBrowserTipsState(activity);
            }
            // The tips view is inflated once and reused each time this message arrives.
            if (activity.browserTipsView == null) {
                activity.browserTipsView = LayoutInflater.from(activity).inflate(R.layout.default_browser_tips, null);
            }
            activity.browserTipsShowing = true;

            // A view that is still attached is removed before being added again, since addView
            // rejects a child that already has a parent.
            if (activity.browserTipsView.getParent() != null) {
                activity.contentContainer.removeView(activity.browserTipsView);
            }
            // The listeners are bound again on every showing; both reset browserTipsShowing and
            // remove the view.
            activity.browserTipsView.findViewById(R.id.ok).setOnClickListener(new SetBrowserTipsClickListener(this));
            activity.browserTipsView.findViewById(R.id.cancel).setOnClickListener(new HideBrowserTipsClickListener(this));
            activity.contentContainer.addView(activity.browserTipsView);
            break;
        }
        case 209:
            // Skipped until menuAndTitleView exists.
            if (activity.menuAndTitleView != null) {
                activity.menuAndTitleView.refreshBars();
            }
            break;
        default:
            break;
        }
    }

}
