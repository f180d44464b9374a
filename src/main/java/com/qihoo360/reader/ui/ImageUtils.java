package com.qihoo360.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.ReaderApplication;

/**
 * Toasts, sharing and the placeholder image of the reader's screens.
 */
public class ImageUtils {

    private static Bitmap defaultImage;

    /** Set while the reader is fetching images. */
    public static boolean busy = false;

    public static boolean isBusy() {
        return busy;
    }

    public static void showToast(int resId) {
        Toast.makeText(ReaderApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(ReaderApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Offers the text to the apps that share plain text. */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** The channel placeholder shown until a channel's image is loaded. */
    public static synchronized Bitmap getDefaultImage(Context context) {
        if (defaultImage == null) {
            defaultImage = BitmapFactory.decodeResource(context.getResources(), DrawableIds.rd_channel_default);
        }
        return defaultImage;
    }

    /** A home grid cell's icon: the site's picture, or the placeholder when it has none. */
    public static Bitmap decorateIcon(Activity activity, Bitmap icon) {
        return decorateIconForType(activity, icon, 0);
    }

    public static Bitmap decorateIconForType(Activity activity, Bitmap icon, int type) {
        return icon != null ? icon : getDefaultImage(activity);
    }
}
