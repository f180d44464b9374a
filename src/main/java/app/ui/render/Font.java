/*
 * Builds fonts for text drawing. Each instance maps a family code and a style bit mask to an
 * Android Typeface, fixes a pixel text size from the display's scaled density, and keeps its own
 * Paint set up with them for measuring text. Display metrics are read once, when the class loads,
 * and every size formula below uses them. The baseline is stored as the text size minus the font's
 * descent, which drawing code uses to place text by its top or bottom. A single default font is
 * created on first request and then shared.
 */
package app.ui.render;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.qihoo.log.Logger;
import com.qihoo360.browser.privatebrowser.AppSettings;

public final class Font {

    /**
     * Style bits combine: value 1 is read as bold by the constructor, 2 is italic and 4 is
     * underline. Size levels 0, 8 and 16 choose a scale factor only in the size-level constructor.
     */
    public final static int STYLE_ITALIC = 2;
    public final static int STYLE_UNDERLINED = 4;
    public final static int SIZE_MEDIUM = 0;
    public final static int SIZE_SMALL = 8;
    public final static int SIZE_LARGE = 16;
    private int style;
    private int sizeLevel;
    private int family;
    private Typeface typeface;
    private Paint paint;
    private int baseline;
    private float textSize;
    private static Font sDefault;
    /**
     * Factors for the small, medium and large levels, applied to the 18-unit base size.
     */
    private static float smallScale = 0.75f;
    private static float normalScale = 1.0f;
    private static float largeScale = 1.5f;
    private static float scaledDensity;
    /**
     * 360 divided by densityDpi, for example 0.75 on a 480 dpi screen.
     */
    public static float densityScale;

    private Font(int family, int style) {
        int androidStyle;

        this.family = family;
        this.style = style;
        // A zero style with family 0 or 64 reuses Typeface.DEFAULT. Otherwise bits 1 and 2 combine
        // into BOLD, ITALIC or BOLD_ITALIC, and family 32 picks MONOSPACE as the base.
        if (style == 0 && (family == 0 || family == 64)) {
            typeface = Typeface.DEFAULT;
        } else {
            if ((style & 1) == 1) {
                androidStyle = ((style & STYLE_ITALIC) == STYLE_ITALIC) ? Typeface.BOLD_ITALIC : Typeface.BOLD;
            } else {
                androidStyle = ((style & STYLE_ITALIC) == STYLE_ITALIC) ? Typeface.ITALIC : Typeface.NORMAL;
            }
            typeface = Typeface.create(family == 32 ? Typeface.MONOSPACE : Typeface.DEFAULT, androidStyle);
        }
    }

    private Font(int family, int style, int sizeLevel) {
        this(family, style);
        this.sizeLevel = sizeLevel;

        this.paint = new Paint();
        // Example: scaledDensity 3.0 at 480 dpi gives 16 * 3.0 * 0.75 + 0.5 = 36.5, which
        // truncates to 36 px.
        this.textSize = (int) (16 * scaledDensity * densityScale + 0.5f);
        this.applyToPaint(this.paint);

        // getFontMetricsInt().descent is the positive distance below the baseline, so with size 36
        // and descent 8 the baseline sits 28 px from the top.
        int descent = this.paint.getFontMetricsInt().descent;
        this.baseline = this.getSize() - descent;
    }

    private Font(int family, int style, int sizeLevel, int x) {
        this(family, style);
        this.sizeLevel = sizeLevel;

        float scale = 1.0F;
        if (sizeLevel == SIZE_MEDIUM) {
            scale = Font.normalScale;
        } else if (sizeLevel == SIZE_SMALL) {
            scale = Font.smallScale;
        } else if (sizeLevel == SIZE_LARGE) {
            scale = Font.largeScale;
        }
        this.paint = new Paint();
        // Example: scaledDensity 3.0 at the large level gives 1.5 * 54.5 = 81.75, which truncates
        // to 81 px.
        this.textSize = (int) (scale * (18 * scaledDensity + 0.5f));
        this.applyToPaint(this.paint);

        int descent = this.paint.getFontMetricsInt().descent;
        this.baseline = (int) this.textSize - descent;
    }

    // scale 以 1/10000 为单位
    private Font(int family, int style, short scale) {
        this(family, style);
        this.sizeLevel = SIZE_MEDIUM;
        this.paint = new Paint();
        // Rounds the default base size first, then scales it. Base 36 with scale 15000 gives 36 *
        // 1.5 + 0.5 = 54.5, which truncates to 54 px.
        this.textSize = (int) (((float) (int) (16 * scaledDensity * densityScale + 0.5f) * scale / 10000.0F) + 0.5f);
        this.applyToPaint(this.paint);

        int descent = this.paint.getFontMetricsInt().descent;
        this.baseline = (int) this.textSize - descent;
    }

    public static Font getDefault() {
        // If construction throws, the error is logged and null is returned, and the next call
        // tries again.
        if (Font.sDefault == null) {
            try {
                Font.sDefault = new Font(0, 0, 0);
            } catch (Exception ex) {
                Logger.error("Font", "Unable to create default font" + ex);
            }
        }
        return Font.sDefault;
    }

    public static Font createWithSizeLevel(int family, int style, int sizeLevel) {
        return new Font(family, style, sizeLevel, 0);
    }

    public static Font createScaled(int family, int style, short scale) {
        return new Font(family, style, scale);
    }

    public static Font createSized(int family, int style, int sizeLevel) {
        return new Font(family, style, sizeLevel);
    }

    public int measureChar(char ch) {
        return (int) this.paint.measureText("" + ch);
    }

    public int measureText(String str) {
        return (int) this.paint.measureText(str);
    }

    public int measureChars(char[] data, int offset, int length) {
        // The whole array becomes a String, and end is offset plus length. With offset 2 and
        // length 3, characters 2 to 4 are measured.
        return (int) this.paint.measureText(new String(data), offset, length + offset);
    }

    /**
     * Italic fonts also get a -0.25 horizontal skew. Non-italic fonts reset the skew to 0, so a
     * paint reused after an italic font does not keep the slant.
     */
    public void applyToPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setUnderlineText(isUnderline());
        if (this.isItalic()) {
            paint.setTextSkewX(-0.25F);
        } else {
            paint.setTextSkewX(0.0F);
        }
        paint.setTextSize(this.textSize);
    }

    public int getStyle() {
        return style;
    }

    public int getSizeLevel() {
        return sizeLevel;
    }

    public int getFamily() {
        return family;
    }

    public boolean isItalic() {
        return (style & Font.STYLE_ITALIC) == Font.STYLE_ITALIC;
    }

    public boolean isUnderline() {
        return (style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED;
    }

    public int getSize() {
        return (int) textSize;
    }

    public int getBaseline() {
        return baseline;
    }

    static {
        // Runs once when the class loads and needs the settings context to be available by then.
        scaledDensity = AppSettings.getContext().getResources().getDisplayMetrics().scaledDensity;

        densityScale = 360.0f / AppSettings.getContext().getResources().getDisplayMetrics().densityDpi;
    }
}
