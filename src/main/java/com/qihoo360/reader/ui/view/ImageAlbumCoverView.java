package com.qihoo360.reader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/** One album's cover in an image channel's page; it takes a cover while it is shown. */
public class ImageAlbumCoverView extends ImageView {

    public ImageAlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCoverReady() {
        return getVisibility() == VISIBLE;
    }

    /** The cover from its cache file. */
    public Bitmap decodeCover(ImageSize request) {
        return BitmapFactory.decodeFile(request.filePath);
    }

    /** Shows the cover from its cache file. */
    public void setLocalFile(ImageSize item) {
        setImageBitmap(decodeCover(item));
    }

    /** The cover from the fetched bytes. */
    public Bitmap decodeCover(ImageSize request, byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
