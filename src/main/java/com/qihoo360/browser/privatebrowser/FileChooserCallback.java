/*
 * Receives the Uri picked in a file chooser, stores it, and writes its string form into the
 * UploadTag as the file name before focusing the tag. A null tag, null Uri or empty string skips
 * the tag update; onReceiveValue needs a Uri.
 */
package com.qihoo360.browser.privatebrowser;

import android.net.Uri;

import com.qihoo360.browser.privatebrowser.tags.UploadTag;

public class FileChooserCallback implements ValueReceiver {

    private Uri uri;
    private UploadTag target;

    public FileChooserCallback(UploadTag ug) {
        target = ug;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;

        if (target != null && uri != null) {
            String name = uri.toString();
            if (name.length() > 0) {
                target.setFileName(name);
                target.setFocused(true);
            }
        }
    }

    @Override
    public void onReceiveValue(Object obj) {
        setUri((Uri) obj);
    }
}
