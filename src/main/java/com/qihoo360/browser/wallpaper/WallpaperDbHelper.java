/*
 * Creates and upgrades the SQLite table of wallpaper skins and fills it with nine built-in rows.
 * On creation it makes the table, inserts the defaults through insertSkin and clears the wallpaper
 * cache. The constructor reads from WallpaperStore the skin URL in use and whether a skin image
 * exists. When a skin image exists, insertSkin sets each row's skin_use by matching skinBgPath
 * against that URL, overriding the value in SkinInfo.
 */
package com.qihoo360.browser.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.WallpaperStore;

public class WallpaperDbHelper extends SQLiteOpenHelper {

	/**
	 * Name of the table that is created, filled and updated here.
	 */
	public static String TABLE_NAME = "skin";

    /**
     * 当前使用的皮肤地址
     */
    private String currentSkinUrl = null;
    /**
     * 是否按当前皮肤地址标记使用状态
     */
    private boolean markCurrentSkin = false;

    /**
     * Both WallpaperStore reads happen once here, so rows inserted later in onCreate use the state
     * from construction time.
     */
    public WallpaperDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.currentSkinUrl = WallpaperStore.getUsedUrl(context);
        this.markCurrentSkin = WallpaperStore.hasSkinImage(context);
    }
    
    
	/**
	 * Returns the new row id from db.insert, which is -1 on an insert error, or -1 for a null
	 * info.
	 */
	private long insertSkin(SQLiteDatabase db, SkinInfo info) {
        if (info == null) {
            return -1;
        }

        // With no stored skin image the caller's skinUse is kept; for example, row 1000 keeps 1
        // and the other defaults keep 0.
        if (markCurrentSkin) {
            // 与当前皮肤地址相同则标记为使用中
            if (info.skinBgPath.equals(currentSkinUrl)) {
                info.skinUse = 1;
            } else {
                info.skinUse = 0;
            }
        }
       
        ContentValues values = new ContentValues();
        // A skinId of -1 leaves _id out so SQLite assigns the integer primary key; the defaults
        // pass 1000 to 1008 explicitly.
        if(info.skinId!=-1){
        		values.put("_id", info.skinId);
        }
        // Each field goes to its own column, as WallpaperStore writes and reads them.
        values.put("skin_name", info.skinName);
        values.put("skin_size", info.skinSize);
        values.put("skin_bg_path", info.skinBgPath);
        values.put("skin_url", info.skinUrl);
        values.put("skin_thumbnail_path", info.skinThumbnailPath);
        values.put("skin_use", info.skinUse);
        values.put("skin_bg_from", info.skinBgFrom);
        values.put("skin_thumbnail_from", info.skinThumbnailFrom);
        
        
        return db.insert(TABLE_NAME, null, values);
    }

	/**
	 * One SkinInfo is reused for all nine rows, and every field insertSkin writes is set again
	 * before each insert, so no value carries over from the previous row.
	 */
	private void insertDefaultSkins(SQLiteDatabase db) {
        SkinInfo info = new SkinInfo();
        info.skinId = 1000;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/rd_bg.jpg";
        info.skinName = "images/rd_bg.jpg";
        info.skinBgPath = "apk://4";
        info.skinUse = 1;
        info.skinBgFrom = 1;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        
        info.skinId = 1001;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/rd_bg1.jpg";
        info.skinName = "images/rd_bg1.jpg";
        info.skinBgPath = "apk://1";
        info.skinUse = 0;
        info.skinBgFrom = 1;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1002;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/rd_bg2.jpg";
        info.skinName = "images/rd_bg2.jpg";
        info.skinBgPath = "apk://2";
        info.skinUse = 0;
        info.skinBgFrom = 1;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1003;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/a1.jpg";
        info.skinName = "/mnt/sdcard/browser_data/wallpaper/original/1.jpg";
        info.skinBgPath = "http://p5.img.example/t01738159e15a16803b.jpg";
        info.skinUse = 0;
        info.skinBgFrom = 3;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1004;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/a2.jpg";
        info.skinName = "/mnt/sdcard/browser_data/wallpaper/original/2.jpg";
        info.skinBgPath = "http://p4.img.example/t014eeb5676b4a26844.jpg";
        info.skinUse = 0;
        info.skinBgFrom = 3;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1005;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/a3.jpg";
        info.skinName = "/mnt/sdcard/browser_data/wallpaper/original/3.jpg";
        info.skinBgPath = "http://p6.img.example/t0154335364ce4ee827.jpg";
        info.skinUse = 0;
        info.skinBgFrom = 3;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1006;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/a4.jpg";
        info.skinName = "/mnt/sdcard/browser_data/wallpaper/original/4.jpg";
        info.skinBgPath = "http://p3.img.example/t01136daec7b38e77d7.jpg";
        info.skinUse = 0;
        info.skinBgFrom = 3;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1007;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/a5.jpg";
        info.skinName = "/mnt/sdcard/browser_data/wallpaper/original/5.jpg";
        info.skinBgPath = "http://p5.img.example/t01ae4c27d2ae64bb43.jpg";
        info.skinUse = 0;
        info.skinBgFrom = 3;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
        info.skinId = 1008;
        info.skinUrl = "";
        info.skinSize = "480*800";
        info.skinThumbnailPath = "images/a6.jpg";
        info.skinName = "/mnt/sdcard/browser_data/wallpaper/original/6.jpg";
        info.skinBgPath = "http://p5.img.example/t0111dfefe567a0dcf0.jpg";
        info.skinUse = 0;
        info.skinBgFrom = 3;
        info.skinThumbnailFrom = 1;
        insertSkin(db, info);
    }
	
	
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// skin_bg_from and skin_thumbnail_from default to 0 when an insert omits them, but
		// insertSkin always supplies them.
		db.execSQL("CREATE TABLE " + TABLE_NAME
				+ " (_id integer primary key,skin_name TEXT,"
				+ "skin_size TEXT,skin_thumbnail_path TEXT,skin_bg_path TEXT,"
				+ "skin_url TEXT,skin_use INTEGER,skin_bg_from INTEGER default 0,skin_thumbnail_from INTEGER default 0);");
		
		// Inserts go through the same db handle that onCreate received, before the cache is
		// cleared.
		insertDefaultSkins(db);
		
        //全新安装的软件，清空缓存
        WallpaperUtils.clearCache();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 3 || oldVersion == 2) {
            ContentValues value = new ContentValues();
            value.put("skin_use", 0);
            value.put("skin_url", "apk://4");
            db.update(TABLE_NAME, value, "_id = 1000", null);
        }
	}

}
