/*
 * Produces a cropped wallpaper image and returns it to the caller as a file URI. The image starts
 * from the Intent's data URI, or from a gallery pick (request 1) or a camera capture (request 2)
 * when the Intent has none. It then goes to the CropImage activity (request 3), which writes
 * crop.jpg in the local wallpaper directory, and that file is renamed to the requested name. If
 * CropImage cannot be started, the picked image is instead copied, downscaled and saved there
 * directly. Every finishing path goes through finishWithResult, which reports RESULT_OK with no
 * data on failure and deletes the temporary files.
 */
package com.qihoo360.browser.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.crop.CropImage;
import com.qihoo360.browser.downloads.DownloadPolicy;
import com.qihoo360.browser.util.MessageManager;

import java.io.File;
import java.io.IOException;

public class CropActivity extends Activity {
	private boolean sdCardReady = false;

	/**
	 * Temporary files in the local wallpaper directory; they stay null when the SD card check in
	 * onCreate fails.
	 */
	private File cropFile = null;
	private File captureFile = null;

	/**
	 * Set in onCreate from whether a gallery picker and a camera app resolve; if neither does, the
	 * activity ends at once.
	 */
	private boolean pickAvailable = true;
	private boolean captureAvailable = true;
	/**
	 * Taken from the extra "crop.filename"; getOutputFileName supplies a default when it is empty.
	 */
	private String fileName;
	/**
	 * Holds crop.jpg's time from before cropping; moveCroppedFile compares it with the file's time
	 * afterwards to tell whether a new image was written.
	 */
	private long sourceLastModified = -1; // 文件最后修改时间
	/**
	 * Shows the toast, then ends the activity with no result data.
	 */
	private void showErrorMessage(int id) {
		MessageManager.getInstance().showToast(id);
		finishWithResult(null);
	}

	/**
	 * Only checks that a picker exists; nothing is launched. isCameraAvailable below works the same
	 * way.
	 */
	private boolean isPickImageAvailable() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return WallpaperUtils.isIntentAvailable(intent, this);
	}

	/**
	 * Prepares crop.jpg, records its time and launches CropImage; if no activity handles that
	 * Intent, processPickedImage scales the image without cropping.
	 */
	private void startCrop(Uri uri) {
		if (uri != null) {
		    if (!prepareCropFile()) {
		        showErrorMessage(R.string.crop_create_wp_fail);
		        return;
		    }
		    // A missing file reads as 0, so any later write with a positive time counts as new.
		    sourceLastModified = cropFile.lastModified();
			Intent intent = buildCropIntent(uri);
			try {
				// Request code 3 is handled in onActivityResult by moveCroppedFile.
				startActivityForResult(intent, 3);
			} catch (ActivityNotFoundException anf) {
			    anf.printStackTrace();
			    processPickedImage(uri);
			}
		} else {
			showErrorMessage(R.string.crop_wp_path_null);
		}
	}

	/**
	 * Requests an image at the WebFrame default size and aspect, written as JPEG to crop.jpg
	 * instead of being returned in the result Intent.
	 */
	private Intent buildCropIntent(Uri uri) {
		Intent intent = new Intent(this, CropImage.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", WebFrame.defaultWidth);
		intent.putExtra("aspectY", WebFrame.defaultHeight);
		intent.putExtra("outputX", WebFrame.defaultWidth);
		intent.putExtra("outputY", WebFrame.defaultHeight);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("setWallpaper", false);
		intent.putExtra("output", Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
		return intent;
	}

	/**
	 * A null or missing file leaves data null, which marks failure; the result code is RESULT_OK
	 * either way.
	 */
	private void finishWithResult(File file) {
		Intent data = null;
		if (file != null && file.exists()) {
			data = new Intent();
			data.setData(Uri.fromFile(file));
		}
		setResult(Activity.RESULT_OK, data);
		deleteTempFiles();
		finish();
	}

	private boolean isCameraAvailable() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		return WallpaperUtils.isIntentAvailable(intent, this);
	}

	/**
	 * Both the Back button and cancelling the dialog end the activity with no result.
	 */
	private void showSdCardNotMounted() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.crop_sdcard_notmounted_title)
				.setMessage(R.string.crop_sdcard_notmounted_message)
				.setNegativeButton(R.string.back, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishWithResult(null);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finishWithResult(null);
					}
				}).show();
	}

	/**
	 * Fallback path: resolves the URI to a file path, copies that file into crop.jpg, then decodes
	 * a sampled bitmap from the source, scales it to the WebFrame default size and saves it over
	 * crop.jpg before moving it into place. Any failure after the path resolves ends with
	 * crop_load_wp_err.
	 */
	private void processPickedImage(Uri uri) {
		Uri imageUri = WallpaperUtils.resolveUri(this, uri);
		if (imageUri != null) {
			String source = imageUri.getPath();
			// A return of -1 from copyFile marks a failed copy.
			if (-1 == WallpaperUtils.copyFile(source, cropFile.getPath())) {
				showErrorMessage(R.string.crop_load_wp_err);
				return;
			}
			File file = new File(imageUri.getPath());
			Bitmap bitmap = WallpaperUtils.decodeSampledBitmap(file, WebFrame.defaultWidth, WebFrame.defaultHeight);
			if (null != bitmap) {
				try {
					Bitmap scaled = WallpaperUtils.scaleBitmap(bitmap, WebFrame.defaultWidth,
							WebFrame.defaultHeight);
					// When scaling returns null the sampled bitmap is saved as it is; otherwise
					// the unscaled one is recycled here.
					if (null != scaled) {
						bitmap.recycle();
					} else {
						scaled = bitmap;
					}
					// Removed before saveBitmap writes it; moveCroppedFile later needs the file's
					// time to differ from sourceLastModified.
					if (cropFile.exists()) {
					    cropFile.delete();
					}
					if (WallpaperUtils.saveBitmap(scaled, cropFile)) {
						scaled.recycle();
						moveCroppedFile();
						return;
					}
				} catch (Throwable err) {
					err.printStackTrace();
				}
			}
		} else {
		    showErrorMessage(R.string.crop_wp_path_err);
			return;
		}
		showErrorMessage(R.string.crop_load_wp_err);
	}

	private boolean launchGalleryPick() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 1);
			return true;
		} catch (ActivityNotFoundException anf) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancel or failure from the picker, camera or cropper ends the activity without data.
		if (resultCode != RESULT_OK) {
			finishWithResult(null);
			return;
		}
		switch (requestCode) {
		case 1:
			startCrop(data.getData());
			break;
		case 2:
			Toast.makeText(this, R.string.crop_loading_message, Toast.LENGTH_SHORT).show();
			// The camera was told through EXTRA_OUTPUT to write captureFile, so that file is the
			// one cropped.
			startCrop(Uri.fromFile(captureFile));
			break;
		case 3:
			moveCroppedFile();
			break;
		}
	}

	/**
	 * Recreates crop.jpg only when it existed and was deleted; returns false only if that
	 * recreation throws.
	 */
	private boolean prepareCropFile() {
		if (cropFile.exists() && cropFile.delete()) { // 文件存在,删掉再创建
			try {
				cropFile.createNewFile();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without external storage nothing is launched, and the dialog ends the activity.
		sdCardReady = DownloadPolicy.isSdCardAvailable();

		if (!sdCardReady) {
			showSdCardNotMounted();
			return;
		} else
			WallpaperUtils.mkdirs(WallpaperUtils.getLocalDir());

		this.cropFile = new File(WallpaperUtils.getLocalDir(),
				"crop.jpg");
		this.captureFile = new File(WallpaperUtils.getLocalDir(),
				"capture.jpg");

		// Clears crop.jpg and capture.jpg left from an earlier run.
		deleteTempFiles();

		this.pickAvailable = isPickImageAvailable();
		captureAvailable = isCameraAvailable();
		
		if (!this.pickAvailable && !captureAvailable) { // 图片选择和摄像机都不可用
			showErrorMessage(R.string.crop_local_disabled);
			return;
		}
		
		this.fileName = getIntent().getStringExtra("crop.filename");
		Uri uri = getIntent().getData();
		// With no input URI the gallery is tried first, and the camera only when no picker
		// activity starts.
		if (uri == null) {
			if (!launchGalleryPick()) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
					startActivityForResult(intent, 2);
				} catch (ActivityNotFoundException anf) {
					showErrorMessage(R.string.crop_local_disabled);
				}
			}
		} else {
			startCrop(uri);
		}
	}
	
	/**
	 * A missing or empty extra gives "wp_crop_local.jpg".
	 */
	private String getOutputFileName() {
		return TextUtils.isEmpty(fileName) ? "wp_crop_local.jpg" :  fileName;
	}
	
	/**
	 * Renames crop.jpg to the output name only when it exists, has a positive time and that time
	 * differs from the one recorded in startCrop. For example, a recorded 0 for an absent file and
	 * a fresh write at time T > 0 passes. Otherwise, or if the rename fails, it reports
	 * crop_wp_err.
	 */
	private void moveCroppedFile() {
		File rawTarget = new File(WallpaperUtils.getLocalDir(), getOutputFileName());
		// 文件存在切有更新移除再copy
		if (cropFile.exists() && cropFile.lastModified() > 0 && sourceLastModified != cropFile.lastModified()) {
			// The old target is removed first because File.renameTo may not replace an existing
			// file.
			rawTarget.delete();
			if (cropFile.renameTo(rawTarget)) {
				finishWithResult(rawTarget);
				return;
			}
			
		}
		showErrorMessage(R.string.crop_wp_err);
	}

	/**
	 * The null checks cover the path where the SD card is missing and the files were never
	 * assigned.
	 */
	private void deleteTempFiles() {
		if (cropFile != null)
			cropFile.delete();
		if (captureFile != null)
			captureFile.delete();
	}
	
}
