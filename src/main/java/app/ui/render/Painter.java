/*
 * Draws bitmaps, text and rectangles on an Android Canvas with one shared Paint, adding translateX
 * and translateY to every coordinate. Positions follow an anchor bit mask: 8 or 1 move the point
 * to the right edge or horizontal centre, 32 or 2 to the bottom or vertical centre, and 16 in
 * drawString means top. setColor and setFont change the shared paint, so they must come before the
 * draws they should affect. drawString and fillRect restore the alignment and style afterwards, so
 * later calls start from left-aligned stroke.
 */
package app.ui.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

public class Painter {
    private int translateX;
    private int translateY;
    private Paint paint;
    private Font font;

    Canvas canvas = null;

    public Painter() {
        this(new Canvas());
    }

    public Painter(Canvas canvas) {
        this.canvas = canvas;

        // Adds anti-aliasing and bitmap filtering to every draw made on this canvas, whatever
        // flags the paint has.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        this.paint = new Paint();
        // Stroke is the resting style, and fillRect switches to fill only for its own draw.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(null);
        this.paint.setAntiAlias(true);
        this.paint.setSubpixelText(true);
        // Only the font reference is set here. Its typeface and size reach the paint once setFont
        // is called.
        this.font = Font.getDefault();
    }

    public int getColor() {
        return this.paint.getColor();
    }

    public void setColor(int color) {
        // A zero top byte is treated as an opaque colour, so 0x00FF0000 becomes 0xFFFF0000.
        // Colours whose alpha is 0x80 or more shift to a negative value and keep their alpha.
        if (color >> 24 == 0) {// Judgment ARGB
            color |= 0xff000000;
        }
        this.paint.setColor(color);
    }

    public void clipRect(int x, int y, int width, int height) {
        // Canvas.clipRect intersects with the current clip, so repeated calls only shrink the
        // drawable area.
        int startX = this.translateX + x, startY = this.translateY + y;
        Rect drawRect = new Rect(startX, startY, startX + width, startY
                + height);
        // 对画布进行切割
        this.canvas.clipRect(drawRect);
    }

    public void setFont(Font font) {
        // A null font falls back to the default font and is still applied to the paint.
        if (font == null) {
            font = Font.getDefault();
        }
        font.applyToPaint(this.paint);
        this.font = font;
    }

    public void drawBitmap(BitmapHolder bitmapHolder, int x, int y, int anchor) {
        Bitmap bitmap = bitmapHolder.getBitmap();
        // 水平调整
        int width = bitmap.getWidth();
        // Right anchor: x at 100 with width 40 draws from 60. The centre case uses width >> 1, so
        // width 41 moves x back by 20.
        if ((anchor & 8) == 8) {
            x -= width;
        } else if ((anchor & 1) == 1) {
            x -= (width >> 1);
        }

        // 垂直调整
        int height = bitmap.getHeight();
        if ((anchor & 32) == 32) {
            y -= height;
        } else if ((anchor & 2) == 2) {
            y -= (height >> 1);
        }
        this.canvas.drawBitmap(bitmap, this.translateX + x, this.translateY + y,
                this.paint);
    }

    /**
     * 绘制Bitmap, 有裁剪和旋转
     */
    public void drawBitmapRect(BitmapHolder bitmapHolder, int x_src, int y_src, int width,
                              int height, int transform, int x_dest, int y_dest, int anchor) {
        // Negative sizes or source offsets are rejected before any bitmap work.
        if (width < 0 || height < 0 || x_src < 0 || y_src < 0) {
            throw new IllegalArgumentException();
        }

        // src and dest
        Bitmap bitmap = bitmapHolder.getBitmap();
        int bitmapWidth = width;
        int bitmapHeight = height;
        // Only transform values 3, 5 and 6 rotate, by 180, 90 and 270 degrees, cutting the source
        // region into a new bitmap. Any other value leaves the bitmap as it is.
        if (transform != 0) {
            // Matrix transform
            Matrix matrix = new Matrix();
            switch (transform) {
                case 3: // 旋转180
                    matrix.preRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, x_src, y_src, width, height,
                            matrix, true);
                    break;

                case 5: // 旋转90
                    matrix.preRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, x_src, y_src, width, height,
                            matrix, true);
                    // A quarter turn swaps the sides, so the destination box uses height as its
                    // width.
                    bitmapWidth = height;
                    bitmapHeight = width;
                    break;

                case 6: // 旋转270
                    matrix.preRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, x_src, y_src, width, height,
                            matrix, true);
                    bitmapWidth = height;
                    bitmapHeight = width;
                    break;
            }
        }

        // 1.adjust anchor
        Rect src = null;

        // 垂直调整
        if ((anchor & 32) == 32) {
            // Anchors here subtract size minus 1. A height of 10 moves a bottom anchor up by 9 and
            // a centre anchor up by 4.
            y_dest -= (bitmapHeight - 1);
        } else if ((anchor & 2) == 2) {
            y_dest -= ((bitmapHeight - 1) / 2);
        }

        // 水平调整
        if ((anchor & 8) == 8) {
            x_dest -= (bitmapWidth - 1);
        } else if ((anchor & 1) == 1) {
            x_dest -= ((bitmapWidth - 1) / 2);
        }

        // 2.adjust coordinate and transelate
        src = new Rect(x_src, y_src, x_src + width, y_src + height);
        int startX = this.translateX + x_dest, startY = this.translateY + y_dest;
        // The whole current bitmap is scaled into this translated box.
        Rect dest = new Rect(startX, startY, startX + bitmapWidth, startY + bitmapHeight);
        // 3. drawBitmapRect
        this.canvas.drawBitmap(bitmap, null, dest, this.paint);
    }

    public void drawString(String text, int x_dest, int y_dest, int anchor) {
        int startX = x_dest + this.translateX, startY = y_dest + this.translateY;

        // 1.set align
        switch (anchor & 0xd) {
            // Mask 0xd keeps bits 1, 4 and 8. Only exactly 8 or 1 changes the alignment; 4 and
            // other values keep the current one, which is left after earlier calls.
            case 4:
                break;

            case 8:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                break;

            case 1:
                this.paint.setTextAlign(Paint.Align.CENTER);
                break;

            default:
                break;
        }

        // 2. set base-line
        if (this.font == null) {
            this.font = Font.getDefault();
        }
        // Mask 0x72 keeps bits 2, 16, 32 and 64. With size 36 and baseline 28, centre moves y up
        // 4, top adds 28, and bottom subtracts 8. Value 64 or any combination draws at y as the
        // baseline.
        switch (anchor & 0x72) {
            case 2:
                // 求出文本文本中心点
                startY -= (this.font.getSize() - this.font.getBaseline()) >> 1;
                break;

            case 16:
                // Function coordinates at top
                startY += this.font.getBaseline();
                break;

            case 32:
                // Function coordinates at bottom
                startY -= (this.font.getSize() - this.font.getBaseline());
                break;

            default:
                // Coordinates at baseline, do nothing
                break;
        }

        // 3. drawText
        this.canvas.drawText(text, startX, startY, this.paint);

        // 4.reset align
        this.paint.setTextAlign(Paint.Align.LEFT);
    }

    public void drawChars(char[] chars, int offset, int lenght, int x_dest, int y_dest,
                         int anchor) {
        // Copies the range into a new String, which throws if offset and length fall outside the
        // array.
        this.drawString(new String(chars, offset, lenght), x_dest, y_dest, anchor);
    }

    public Canvas getCanvas() {
        return this.canvas;
    }

    public void fillRect(int x, int y, int width, int height) {
        int startX = x + this.translateX, startY = y + this.translateY;
        // Fill is needed for a solid rectangle. Stroke is set back so later draws outline again.
        this.paint.setStyle(Paint.Style.FILL);
        this.canvas.drawRect(startX, startY, startX + width, startY + height, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaint() {
        return this.paint;
    }

    /**
     * 矩形框
     */
    public void strokeRect(int x, int y, int width, int height) {
        int startX = x + this.translateX, startY = y + this.translateY;
        // Draws with whatever style the paint holds, which is stroke unless changed through
        // getPaint, and puts the saved style back afterwards.
        Paint.Style oldStyle = this.paint.getStyle();
        this.canvas.drawRect(startX, startY, startX + width, startY + height, this.paint);
        this.paint.setStyle(oldStyle);
    }
}
