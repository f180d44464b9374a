/*
 * Wraps an Android Bitmap that may be null, so callers can read its width and height as 0 instead
 * of checking for null, and decodes such a wrapper from a range of a byte array.
 */
package app.ui.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHolder {

    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 从字节数组中解码位图, 像素可被回收
     *
     * @param imageData 图片数据
     * @param offset    偏移
     * @param length    长度
     * @return BitmapHolder
     */
    public static BitmapHolder decodeBitmap(byte[] imageData, int offset, int length) {
        // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded. In that
        // case the holder wraps null, getWidth and getHeight report 0, and getBitmap returns null.
        BitmapHolder bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        bitmap = new BitmapHolder(BitmapFactory.decodeByteArray(imageData,
                offset, length, opts));
        return bitmap;
    }

    // 获得位图数据
    public int getWidth() {
        return (bitmap != null ? bitmap.getWidth() : 0);
    }

    public int getHeight() {
        return (bitmap != null ? bitmap.getHeight() : 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
