/*
 * Routes a tapped link by type: web links go to the browser switcher, email links open a mailto
 * view, and phone links do nothing.
 */
package com.qihoo360.reader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ItemHost;

public class LinkClickListener implements OnLinkClickListener {
    
    Context context;

    public LinkClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLinkClick(String link, LinkType type) {
        // While item clicks are locked, every link tap is dropped.
        if (ItemHost.isClickLocked()) {
            return;
        }
        if (LinkType.phone == type) {
            // phone links are ignored
        } else if (LinkType.web == type) {
			BrowserSwitcher.open(context,  link);
        } else if (LinkType.email == type) {
            Uri uri = Uri.parse("mailto:" + link);
            Intent mailIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting the activity can fail, for example when no app handles mailto; the failure
            // is only logged.
            try {
                context.startActivity(mailIntent);
            } catch (Exception e) {
                LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            }
        }
    }
}
