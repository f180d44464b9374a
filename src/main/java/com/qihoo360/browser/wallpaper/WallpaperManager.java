/*
 * Keeps one shared day wallpaper and one shared night wallpaper, and pushes whichever matches the
 * current night-mode setting to the switcher view, the link helper and the image utilities. The
 * night bitmap is decoded lazily from a bundled resource. The day bitmap is either set from
 * outside or built by getWallpaper from the stored skin image, with a bundled resource as the
 * fallback. Setting the day drawable, or loading the night drawable for the first time, reapplies
 * the wallpaper at once.
 */
package com.qihoo360.browser.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.qihoo.padbrowser7.R;
import com.qihoo.util.ImageUtils;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.util.WallpaperStore;
import com.qihoo360.browser.util.WiseLinkHelper;
import com.qihoo360.reader.ui.BrowserSwitcher;

public class WallpaperManager {
    private static WallpaperManager sInstance;

    private BitmapDrawable dayDrawable;
    private BitmapDrawable nightDrawable;

    public static WallpaperManager getInstance() {
        if (null == sInstance) {
            sInstance = new WallpaperManager();
        }
        return sInstance;
    }

    public BitmapDrawable getNightDrawable(Context c) {
        if (null == nightDrawable) {
            // The field is assigned before applyWallpaper runs because applyWallpaper calls
            // getNightDrawable again. That nested call then finds the cached drawable instead of
            // decoding the resource a second time.
            nightDrawable = new BitmapDrawable(BitmapFactory.decodeResource(c.getResources(), R.drawable.rd_bg_night));
            applyWallpaper(c);
        }
        return nightDrawable;
    }


    public void setDayDrawable(Context c, BitmapDrawable drawableF) {
        dayDrawable = drawableF;
        applyWallpaper(c);
    }

    public BitmapDrawable getDayDrawable() {
        return dayDrawable;
    }

    public void applyWallpaper(Context c) {
        boolean isNightMode = BrowserSettings.getInstance().isNightMode();

        if(isNightMode){
            BrowserSwitcher.getInstance().setBackground(getNightDrawable(c).getBitmap());
            WiseLinkHelper.passBitmap(getNightDrawable(c).getBitmap());
            ImageUtils.setBackground(getNightDrawable(c).getBitmap());
        } else{
            BrowserSwitcher.getInstance().setBackground(dayDrawable.getBitmap());
            WiseLinkHelper.passBitmap(dayDrawable.getBitmap());
            ImageUtils.setBackground(dayDrawable.getBitmap());
        }
        
        ImageUtils.nightMode = isNightMode;
    }

    public BitmapDrawable getWallpaper(Context c) {
        BitmapDrawable drawable;
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance();
        if (BrowserSettings.getInstance().isNightMode()) {
            drawable = wallpaperManager.getNightDrawable(c);
        } else {
            // In day mode the cached day drawable wins. Without one, the stored skin image is
            // loaded, the bundled default is decoded if no skin image exists, and the result is
            // cached through setDayDrawable, which also reapplies it.
            if(wallpaperManager.getDayDrawable() != null) {
                drawable = wallpaperManager.getDayDrawable();
            }else {
                Bitmap backBitmap = WallpaperStore.loadSkinImage(c);
                if (backBitmap == null) {
                    backBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.rd_bg);
                }
                drawable = new BitmapDrawable(backBitmap);
                wallpaperManager.setDayDrawable(c,drawable);
            }
        }
        return drawable;
    }
}
