package com.qihoo360.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An image loader that decodes and shows its images its own way.
 */
public abstract class BaseBitmapFactory extends ImageLoader {

    protected BaseBitmapFactory(Context context) {
        super(context);
    }

    /** The factory of the article screens. */
    public static BaseBitmapFactory getInstance(Context context) {
        return ArticleListBitmapFactory.getInstance(context);
    }

    protected abstract Bitmap decodeBytes(byte[] data, int reqWidth, int reqHeight);

    @Override
    protected abstract Bitmap decodeFile(String path, int width, int height);

    @Override
    protected abstract void showBitmap(Bitmap bitmap, ImageView imageView);

    @Override
    protected abstract boolean isCacheEnabled();
}
