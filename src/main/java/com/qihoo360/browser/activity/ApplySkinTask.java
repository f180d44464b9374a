/*
 * Applies a chosen skin off the UI thread. It loads the skin's bitmap from assets or a file,
 * records the skin as in use, saves the image, sets it as the day wallpaper and marks it selected
 * in the adapter. onPostExecute then refreshes the list and closes the loading dialog. On success
 * it redraws the window background; on failure it shows a toast.
 */
package com.qihoo360.browser.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.menu.ScreenModeHelper;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.WallpaperStore;
import com.qihoo360.browser.wallpaper.WallpaperManager;

class ApplySkinTask extends AsyncTask<Void, Void, Boolean> {
    final SkinListAdapter adapter;
    final SkinInfo skin;

    ApplySkinTask(SkinListAdapter adapter, SkinInfo skin) {
        this.adapter = adapter;
        this.skin = skin;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        Bitmap bitmap;
        boolean applied;
        // Local skins ship as assets named by skinName; every other source is decoded from a file
        // path.
        if (skin.skinBgFrom == SkinInfo.SOURCE_LOCAL) {
            bitmap = BitmapCache.loadAsset(skin.skinName, adapter.activity);
        } else {
            bitmap = adapter.activity.decodeFile(skin.skinName);
        }
        applied = (bitmap != null);

        // Each step runs only if all earlier ones succeeded, so a null bitmap or a failed store
        // update skips the rest and the task returns false.
        if (applied) {
            applied = WallpaperStore.updateSkinUse(adapter.activity, 1, skin.skinId);
        }
        if (applied) {
            applied = WallpaperStore.saveSkinImage(adapter.activity, bitmap);
        }

        if (applied) {
            WallpaperStore.deleteSkinFile(adapter.activity, skin.skinBgPath);
            WallpaperManager.getInstance().setDayDrawable(adapter.activity, new BitmapDrawable(bitmap));
            // Updates the skinUse flags in the adapter's list so the refresh in onPostExecute
            // shows the new in-use marker.
            adapter.markSelected(skin.skinId);
            if (skin.skinBgFrom == SkinInfo.SOURCE_LOCAL) {
                StatsManager.getInstance().add(StatCodes.useLocalWallpaper, 1);
            } else {
                StatsManager.getInstance().add(StatCodes.useNetworkWallpaper, 1);
            }
        }
        return applied;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs for both outcomes, so the list and the dialog are reset even when applying failed.
        adapter.notifyDataSetChanged();
        adapter.activity.dismissLoadingDialog();
        if (result) {
            BrowserSettings settings = BrowserSettings.getInstance();
            // Re-applies the current night mode setting on top of the new skin, on the UI thread
            // that owns the window.
            ScreenModeHelper.setWindowBrightness(adapter.activity, settings.isNightMode());
            View wrapper = adapter.activity.findViewById(R.id.wrapper);
            Drawable bg = WallpaperManager.getInstance().getWallpaper(adapter.activity);
            wrapper.setBackgroundDrawable(bg);
        } else {
            BrowserUtils.showToast(R.string.change_skin_failure, adapter.activity);
        }
    }

}
