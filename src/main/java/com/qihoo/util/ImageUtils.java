package com.qihoo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.WindowManager;

import java.io.File;

/**
 * Helpers of the share screens: the browser's current wallpaper as their background, small
 * thumbnails of attached pictures, and sharing a page by SMS or mail.
 */
public class ImageUtils {
	private static Bitmap background;
	public static boolean nightMode;

	public static void setBackground(Bitmap bitmap) {
		background = bitmap;
	}

	public static Bitmap getBackgroundBitmap() {
		return background;
	}

	/**
	 * Decodes the file scaled down by a power of two while it still covers width x height; null
	 * when it is no picture.
	 */
	public static Bitmap getThumbnail(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * The soft keyboard resizes the screen instead of covering the text box.
	 */
	public static void setupWindow(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public static void sendSms(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		activity.startActivity(intent);
	}

	public static void sendEmail(Context context, String address, String text, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(intent);
	}
}
