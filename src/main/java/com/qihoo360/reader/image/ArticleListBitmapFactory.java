/*
 * Provides one shared bitmap loader for article list images by filling in the hooks of
 * BaseBitmapFactory. Byte arrays and files are decoded and scaled to the requested width and
 * height through BitmapDecoder. Each result is set directly on the ImageView. Caching is switched
 * on or off by whether ArticleChannel reports image loading as enabled.
 */
package com.qihoo360.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.reader.channel.article.ArticleChannel;

public class ArticleListBitmapFactory extends BaseBitmapFactory {
    private static ArticleListBitmapFactory instance = null;
    public final String tag;

    /**
     * Creates the instance on the first call, using that caller's context; later calls ignore
     * their context argument and return the same object.
     */
    public static ArticleListBitmapFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ArticleListBitmapFactory(context);
        }
        return instance;
    }

    private ArticleListBitmapFactory(Context context) {
        super(context);
        tag = "ArticleListBitmapFactory";
    }

    @Override
    protected Bitmap decodeBytes(byte[] data, int reqWidth, int reqHeight) {
        return BitmapDecoder.decodeScaled(data, 0, data.length, reqWidth, reqHeight);
    }

    @Override
    protected void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Bitmap decodeFile(String path, int width, int height) {
        return BitmapDecoder.decodeFileScaled(path, width, height);
    }

    @Override
    protected boolean isCacheEnabled() {
        return ArticleChannel.isImageLoadingEnabled();
    }
}
