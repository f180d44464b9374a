/*
 * Writes a Picture to a temporary file and renames that file onto the target, so the target is
 * only replaced by a fully written file. Any exception is swallowed, and the temporary path is
 * always deleted afterwards.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Picture;

import java.io.File;
import java.io.FileOutputStream;

class PictureSaver implements Runnable {

    final File file;
    final Picture picture;
    final File target;

    final ZoomiWebView webView;

    PictureSaver(ZoomiWebView webView, File file, Picture picture, File target) {
        this.webView = webView;
        this.file = file;
        this.picture = picture;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            FileOutputStream stream = new FileOutputStream(this.file);
            try {
                this.picture.writeToStream(stream);
            } finally {
                stream.close();
            }
            // The result of renameTo is ignored; if it fails, the finally block deletes the
            // written file, and the target is left as it was.
            this.file.renameTo(this.target);
        } catch (Exception e) {
            return;
        } finally {
            this.file.delete();
        }

    }
}
