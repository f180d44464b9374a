/*
 * Routes the browser into app-store screens. openPluginUrl maps a link suffix to a store address
 * and launches MainActivity with tab extras through openMainActivity, which also sets
 * launchedFromBrowser. startGoastActivity reads that flag to choose between two GoastActivity
 * classes. A link parked in pendingLink is replayed once by openPendingLink, and hasPluginUrl
 * tells whether a link matches a configured store entry.
 */
package com.qihoo360.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.qihoo.appstore.activities.GoastActivity;
import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.reader.ui.BrowserSwitcher;

public class WiseLinkHelper {

    /**
     * Set only in openMainActivity, and nothing in this class resets it, so once the store has
     * been opened from the browser, every later startGoastActivity uses the store's GoastActivity.
     */
    public static boolean launchedFromBrowser = false;

    public static String getAppStoreUrl(Context context) {
    	return context.getString(R.string.plugin_appstore_url);
    }

    public static void startGoastActivity(Activity activity) {
        if (launchedFromBrowser) {
            activity.startActivity(new Intent(activity, GoastActivity.class));
            // A 0 enter animation with right_out as the exit animation applies only to the
            // transition started by the call above.
            activity.overridePendingTransition(0, R.anim.right_out);
        } else {
            activity.startActivity(new Intent(activity, com.qihoo360.reader.GoastActivity.class));
        }
    }

    public static void passBitmap(Bitmap bitmap) {
        MainActivity.setBitmap(bitmap);
    }

    public static void openMainActivity(BrowserActivity activity, Bundle bundle) {
        launchedFromBrowser = true;
        Intent intent = new Intent(activity, MainActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openPluginUrl(BrowserActivity activity, String url) {
        String[] plugins = activity.getResources().getStringArray(R.array.plugin_appstore);
        String realUrl = "";
        for (String rawUrl : plugins) {
            if (rawUrl.endsWith(url)) {
                realUrl = rawUrl.replace("$plugin$" + url, "");
            }
        }
        Bundle data;
        // Only these seven addresses launch anything. The store root sends no extras; hot,
        // musthave, topic and rank/all all send Index 4 with TabIndex 1; game sends Index 2 and
        // software sends Index 1, each with TabIndex 1.
        if (realUrl.equals("plugin://appstore")) {
            openMainActivity(activity, null);
        } else if (realUrl.equals("plugin://appstore/recommend/hot")) {
            data = new Bundle();
            data.putInt("Index", 4);
            data.putInt("TabIndex", 1);
            openMainActivity(activity, data);
        } else if (realUrl.equals("plugin://appstore/recommend/musthave")) {
            data = new Bundle();
            data.putInt("Index", 4);
            data.putInt("TabIndex", 1);
            openMainActivity(activity, data);
        } else if (realUrl.equals("plugin://appstore/recommend/topic")) {
            data = new Bundle();
            data.putInt("Index", 4);
            data.putInt("TabIndex", 1);
            openMainActivity(activity, data);
        } else if (realUrl.equals("plugin://appstore/rank/all")) {
            data = new Bundle();
            data.putInt("Index", 4);
            data.putInt("TabIndex", 1);
            openMainActivity(activity, data);
        } else if (realUrl.equals("plugin://appstore/rank/game")) {
            data = new Bundle();
            data.putInt("Index", 2);
            data.putInt("TabIndex", 1);
            openMainActivity(activity, data);
        } else if (realUrl.equals("plugin://appstore/rank/software")) {
            data = new Bundle();
            data.putInt("Index", 1);
            data.putInt("TabIndex", 1);
            openMainActivity(activity, data);
        }
    }

    /** A store address that waits for the browser to come back to the front. */
    static String pendingLink;

    public static boolean hasPendingLink() {
        return pendingLink != null;
    }

    public static void openPendingLink(BrowserActivity activity) {
        // The field is cleared before opening, so each parked link is opened at most once.
        String url = pendingLink;
        pendingLink = null;
        openPluginUrl(activity, url);
    }

    public static boolean isActive() {
        return launchedFromBrowser || BrowserSwitcher.launched;
    }

    public static boolean hasPluginUrl(Context context, String url) {
    	if (OperationConfig.getInstance().isUnknownChannel()) {			
				if (url.equals("app://appstore")) {
					url = "http://app.m.360.cn/wise/wiseIndexServlet";
				}
				boolean state = false;
				String[] plugins = context.getResources().getStringArray(R.array.plugin_appstore);
				for (String rawUrl : plugins) {
					if (rawUrl != null && url != null && rawUrl.endsWith(url)) {
						state = true;
						break;
					}
				}
				return state;
			} else {
				return false;
			}

    }
}
