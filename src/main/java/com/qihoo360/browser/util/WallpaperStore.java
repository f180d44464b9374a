/*
 * Stores skin records in a SQLite table reached through one lazily created helper. It also keeps
 * the chosen skin picture as skin.jpg in a private app directory and keeps the URL of the skin in
 * use in default shared preferences. The writers are static synchronized on the class, so inserts,
 * deletes, usage updates and image saves do not interleave with each other. Reads such as
 * listSkins, querySkins and loadSkinImage take no lock.
 */
package com.qihoo360.browser.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.wallpaper.WallpaperDbHelper;
import com.qihoo360.browser.wallpaper.WallpaperUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperStore {

    public static final String TABLE_NAME = WallpaperDbHelper.TABLE_NAME;
    /**
     * Created on the first getDatabase call from the context passed then, and reused for the rest
     * of the process.
     */
    private static WallpaperDbHelper dbHelper = null;

    /**
     * delete a skin by skin id
     * 
     * @param ctx
     * @param skinId the id of skin
     * @return the delete row number
     */
    public static synchronized int deleteSkin(Context ctx, int skinId) {
        SQLiteDatabase db = getDatabase(ctx);
        // Returns the number of rows removed, which is 0 when no row has that id.
        return db.delete(TABLE_NAME, "_id=?", new String[] {
            String.valueOf(skinId)
        });
    }

    /**
     * insert a skin record(don't include skin image bitmap).
     * 
     * @param ctx
     * @param skinInfo
     * @return the new row id, or -1
     */
    public static synchronized long insertSkin(Context ctx, SkinInfo skinInfo) {
        // Starts at -1 so that a null skinInfo reports the same value that insert uses for
        // failure.
        long ret = -1;
        if (skinInfo == null) {
            return ret;
        }
        ContentValues values = new ContentValues();
        // A skinId of -1 leaves _id out so SQLite assigns the row id. Any other value is written
        // as the key, and a clash with an existing row makes insert return -1.
        if (skinInfo.skinId != -1) {
            values.put("_id", skinInfo.skinId);
        }
        values.put("skin_name", skinInfo.skinName);
        values.put("skin_size", skinInfo.skinSize);
        values.put("skin_bg_path", skinInfo.skinBgPath);
        values.put("skin_url", skinInfo.skinUrl);
        values.put("skin_thumbnail_path", skinInfo.skinThumbnailPath);
        values.put("skin_use", skinInfo.skinUse);
        values.put("skin_bg_from", skinInfo.skinBgFrom);
        values.put("skin_thumbnail_from", skinInfo.skinThumbnailFrom);
        SQLiteDatabase db = getDatabase(ctx);
        ret = db.insert(TABLE_NAME, null, values);
        return ret;
    }

    public static SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new WallpaperDbHelper(context, "skin.db", null, 4);
        }
        return dbHelper.getWritableDatabase();
    }

    public static final File getQualityFile(Context ctx, String name) {
        // getDir creates the private quality_data directory if it is missing, so the returned
        // File's parent always exists; the file itself may not.
        File targetDir = ctx.getDir("quality_data", Context.MODE_PRIVATE);
        return new File(targetDir, name);
    }

    public static ArrayList querySkins(SQLiteDatabase db, int bgFrom) {

        ArrayList skinList = new ArrayList();
        String orderBy = "_id asc";
        String selection = null;
        // A bgFrom of -1 means no filter; any other value selects only rows whose skin_bg_from
        // equals it.
        if (bgFrom != -1) {
            selection = "skin_bg_from=" + bgFrom;
        }
        Cursor sc = db.query(TABLE_NAME, SkinInfo.SKIN_PROJECTION, selection,
                null, null, null, orderBy);
        // Columns are read by position, so the projection must keep this order: 0 id, 1 name, 2
        // size, 3 background path, 4 url, 5 thumbnail path, 6 use, 7 background source, 8
        // thumbnail source.
        while (sc.moveToNext()) {
            SkinInfo si;
            si = new SkinInfo();
            si.skinBgPath = WallpaperUtils.replaceStorageRoot(sc.getString(3));
            si.skinBgFrom = sc.getInt(7);
            // A downloaded skin whose background file is gone is skipped, so the stale row stays
            // in the table but never reaches the list.
            if (si.skinBgFrom == SkinInfo.SOURCE_DOWNLOADED) {
                if (!WallpaperUtils.isFileExists(si.skinBgPath)) {
                    continue;
                }
            }
            si.skinId = sc.getInt(0);
            si.skinName = sc.getString(1);
            si.skinSize = sc.getString(2);
            si.skinUrl = sc.getString(4);
            si.skinThumbnailPath = WallpaperUtils.replaceStorageRoot(sc.getString(5));
            si.skinUse = sc.getInt(6);
            si.skinThumbnailFrom = sc.getInt(8);
            // Downloaded skins are inserted at the front, so they come out in descending id order
            // ahead of the rest, which keep ascending order. For example, downloaded ids 3 and 5
            // with a built-in id 1 give the list 5, 3, 1.
            if (si.skinBgFrom == SkinInfo.SOURCE_DOWNLOADED) {
                skinList.add(0, si);
            } else {
                skinList.add(si);
            }
        }
        sc.close();
        return skinList;
    }

    public static synchronized boolean updateSkinUse(Context ctx, int used, int skinId) {
        SQLiteDatabase db = getDatabase(ctx);
        ContentValues values = new ContentValues();
        // First clears the in-use flag on every row, then sets the given id's flag to used, so
        // with used = 1 at most one row ends up flagged. The return value reflects only the second
        // update.
        values.put("skin_use", 0);
        db.update(TABLE_NAME, values, "skin_use = 1",
                null);
        values.put("skin_use", used);
        return db.update(TABLE_NAME, values, "_id = " + skinId,
                null) > 0;
    }

    public static synchronized boolean saveSkinImage(Context ctx, Bitmap bitmap) {
        boolean saveResult = true;
        // The old picture is deleted first, so a failure before the new file is opened leaves no
        // skin.jpg, and hasSkinImage then returns false.
        File targetFile = getQualityFile(ctx, "skin.jpg");
        if (targetFile != null) {
        	targetFile.delete();
        }
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the whole compressed image is buffered in
            // memory and then written in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            fos = new FileOutputStream(targetFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.close();
            Log.d("test", "saveSkinToStorage");
        } catch (Throwable e) {
            e.printStackTrace();
            saveResult = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return saveResult;
    }

    public static Bitmap loadSkinImage(Context ctx) {
        Bitmap bitmap = null;
        try {
            File f = getQualityFile(ctx, "skin.jpg");
            // Returns null when the file is missing, cannot be decoded, or decoding runs out of
            // memory.
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static ArrayList listSkins(Context ctx, int bgFrom) {
        SQLiteDatabase db = getDatabase(ctx);
        return querySkins(db, bgFrom);
    }

    public static void saveUsedUrl(Context ctx, String skinUrl) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        Editor editor = defaultPrefs.edit();
        editor.putString("skin_used_url", skinUrl);
        editor.commit();
    }

    public static boolean hasSkinImage(Context ctx) {
        File f = getQualityFile(ctx, "skin.jpg");
        return f.exists();
    }

    public static String getUsedUrl(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getString("skin_used_url", null);
    }

    /**
     * Removes a skin's picture file once its bitmap is saved as skin.jpg.
     */
    public static boolean deleteSkinFile(Context ctx, String path) {
        // Maps the stored path through replaceStorageRoot before deleting; a null path returns
        // false without touching the file system.
        return path != null && new File(WallpaperUtils.replaceStorageRoot(path)).delete();
    }
}
