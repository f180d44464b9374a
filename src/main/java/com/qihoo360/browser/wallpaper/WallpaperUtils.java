/*
 * File and bitmap helpers for the wallpaper feature, built around a wallpaper folder on external
 * storage with snapshot, original and local subfolders. createDirs makes the first two, clearCache
 * deletes the whole tree, and getDirByType maps a download type to its folder. Other helpers copy
 * files, save and downsample bitmaps, turn content URIs into file URIs, start the crop screen and
 * keep a page counter in private preferences.
 */
package com.qihoo360.browser.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qihoo360.browser.util.IoUtils;
import com.qihoo360.browser.view.ViewConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class WallpaperUtils {
	private static String storageRoot = ViewConfig.getExternalDir();
	
	private static String wallpaperRoot = ViewConfig.getExternalDir()+"/qihoo_browser/wallpaper/";

	public static String snapshotDir = wallpaperRoot + "snapshot/";
	public static String originalDir = wallpaperRoot + "original/";
	public static String localDir = wallpaperRoot + "local/";
	
	public static String prefsName = "wallpaper_db";
	
	
	/**
	 * Returns the stored value plus one, or plus two when the stored value is zero or below. With
	 * nothing stored, the default -1 becomes 0 and then 1; a stored 0 gives 2, and a stored 5
	 * gives 6.
	 */
	public static int getPageNum(Activity activity){
		SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		int pagenum = prefs.getInt("pagenum", -1);
		if(pagenum <= 0) {
			++pagenum;
		} 
		++pagenum;
		return pagenum;
	}
	
	/**
	 * Returns 0 after copying every byte. Returns -1 for null or directory arguments, or on any
	 * exception. The finally block closes both streams, which also covers failures partway
	 * through.
	 */
	public static int copyFile(File inputFile,File outputFile){
		InputStream in = null;
		OutputStream out = null;
		try{
			if(inputFile == null || outputFile == null) return -1;
			if(inputFile.isDirectory() || outputFile.isDirectory()) return -1;
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(outputFile);
			
			byte[] buffer = new byte[1024];
			int read;
			while( (read = in.read(buffer)) > 0){
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}finally{
			IoUtils.close(in);
			IoUtils.close(out);
		}
		
		return 0;
	}
	
	public static int copyFile(String inputPath,String outputPath){
		// Equal paths are refused because opening the output stream would truncate the file before
		// it is read.
		if(inputPath == null || outputPath == null || inputPath.equals(outputPath)) return -1;
		
		return copyFile(new File(inputPath), new File(outputPath));
	}
	
	public static Bitmap scaleBitmap(Bitmap srcBitmap,int width,int height){
		int currentWidth = srcBitmap.getWidth();
		int currentHeight = srcBitmap.getHeight();
		Matrix matrix = new Matrix();
		
		// Each axis gets its own scale factor, so the aspect ratio is not kept: 200x100 into
		// 100x100 scales by 0.5 horizontally and 1.0 vertically.
		matrix.postScale(((float)width)/currentWidth, ((float)height)/currentHeight);
		
		Bitmap cropedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, currentWidth, currentHeight, matrix, true);
		return cropedBitmap;
	}
	
	public static Bitmap decodeSampledBitmap(File file,int destW,int destH){
		int sampleSize = 1;
		Bitmap bitmap = null;
		InputStream in = null;
		try{
			Options options = new Options();
			// This first pass only reads the image size. The returned bitmap is null and the
			// stream is used up, so a second stream is opened for the real decode.
			options.inJustDecodeBounds = true;
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in,null,options);
			IoUtils.close(in);
			
			int width = options.outWidth;
			int height = options.outHeight;
			// sampleSize doubles per halving. For 1600x1200 into 400x300, two halvings run
			// (800x600, then 400x300), giving 4.
			while((width / 2) >= destW || (height / 2) >= destH){
				width = width / 2;
				height = height / 2;
				sampleSize *= 2;
			}
			
			Options sampleOptions = new Options();
			sampleOptions.inSampleSize = sampleSize;
			
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in,null,sampleOptions);
			
			
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			IoUtils.close(in);
		}
		return bitmap;
	}
	
    public static Uri resolveUri(Activity act, Uri uri) {
        if (uri == null || act == null) return null;
        try {
            String scheme = uri.toString();
            // The scheme match ignores case. A content URI is resolved through the media store's
            // DATA column to a file URI, and a file URI is returned as it is. Any other scheme, or
            // any failure in the lookup, yields null.
            if (scheme.toLowerCase().startsWith("content://")) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cur = act.managedQuery(uri, proj, null, null, null);
                int column_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA );
                cur.moveToFirst();
                return Uri.fromFile(new File(cur.getString(column_index)));
            } else if (scheme.toLowerCase().startsWith("file:/")) {
                return uri;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static String getLocalDir(){
		return localDir;
	}
	
	public static String getDirByType(int type) {
		// Type 2 maps to the snapshot folder; every other value maps to the original folder.
		String dir = originalDir;
		switch(type) {
		    case 2:
		        dir = snapshotDir;
			break;
		}
		return dir;
	}
	
	public static String replaceStorageRoot(String str) {
		// Rewrites paths under /mnt/sdcard to the actual external storage root. Empty input, other
		// paths, and the case where the root already is /mnt/sdcard are returned untouched.
		if ( TextUtils.isEmpty(str)
				|| "/mnt/sdcard".equals(storageRoot) 
				|| !str.startsWith("/mnt/sdcard")) {
			return str;
		} else {
			return str.replace("/mnt/sdcard", storageRoot);
		}
	}
	
	public static void setPageNum(Activity activity,int pagenum){
		SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pagenum", pagenum);
		editor.commit();
	}
    
    /**递归删除目录和文件*/
    private static void deleteRecursive(File dir){
        // A non-directory argument is left alone. Children are deleted first because a directory
        // can only be removed once it is empty.
        if(dir.isDirectory()){
            String[] children = dir.list();
            for(int i=0, count=children.length;i<count;++i){
                File subFile = new File(dir,children[i]);
                if(subFile.isDirectory()){
                    deleteRecursive(subFile);
                }else{
                    subFile.delete();
                }
            }
            dir.delete();// 删除空目录
        }
    }
    
    public static boolean startCrop(Activity act, int reqCode, String path) {
        return startCropActivity(act, null, path, reqCode);
    }
	
	/**
	 * 启动剪切
	 */
	public static boolean startCropActivity(Activity act, Uri uri, String path, int reqCode) {
		if (act == null) return false;
		try {
	    	final Intent intent = new Intent(act, CropActivity.class);
	        
	        // The crop screen reads the source from the intent data and the file name from the
	        // crop.filename extra; either may be absent. Its result comes back in onActivityResult
	        // under reqCode.
	        if (uri != null) intent.setData(uri);
	        if (path != null) intent.putExtra("crop.filename", path);
	        
	        act.startActivityForResult(intent, reqCode);
	        
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

    /**
     * 判断是否存在可以响应intent的资源
     * @return true if resources exist.
     */
    public static boolean isIntentAvailable(Intent intent, Context ctx) {
        if (intent != null && ctx != null) {
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones an implicit startActivity can reach.
            List<ResolveInfo> ris = ctx.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
            return ris.size() > 0;
        } else {
            return false;
        }
    }
	
	public static boolean saveBitmap(Bitmap bitmap, File file) {
	    if (bitmap != null && file != null) {
	        try {
	            FileOutputStream output = new FileOutputStream(file);
	            try {
	            // Encodes as JPEG at quality 100. Returns true only when compress succeeds, and
	            // the finally block closes the stream either way.
	            if (bitmap.compress(CompressFormat.JPEG, 100, output)) {
	                output.flush();
	                output.close();
	                return true;
	            }
	            } finally {
	                IoUtils.close(output);
	            }
	        } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
	    }
	    return false;
	}
	
	public static void createDirs() {
	    // Types 3 and 2 give the original and snapshot folders; the local folder is not created
	    // here.
	    mkdirs(getDirByType(3));
	    mkdirs(getDirByType(2));
	}
	
	
	public static boolean mkdirs(String path) {
	    if (path != null) {
            File dir = new File(path);
            // Returns false for a folder that already exists as well as for a failed create, so
            // false does not mean the folder is missing.
            if (!dir.exists()) {
                return dir.mkdirs();
            }
        }
        return false;
	}
	
	public static void clearCache(){
        //清空缓存文件夹
        File wallPaperDir=new File(wallpaperRoot);
        if(wallPaperDir.exists()){
            deleteRecursive(wallPaperDir);
        }
	}

    public static boolean isFileExists(String bgPath) {
        if (bgPath != null) {
            File file = new File(bgPath);
            if (file.isFile() && file.exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getFileName(String url) {
        String filename = URLUtil.guessFileName(url,
                null, null);
        // Guessed names with these extensions are replaced by the current time in milliseconds
        // plus .jpg, which gives the saved file an image extension.
        if (filename.endsWith(".bin") || filename.endsWith(".txt") || filename.endsWith(".html")) {
            filename = System.currentTimeMillis() + ".jpg";
        }
        return filename;
    }
}
