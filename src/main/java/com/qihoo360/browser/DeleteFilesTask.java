/*
 * Deletes the given files on an AsyncTask background thread and logs each path whose delete fails,
 * then continues with the rest. A null array does nothing.
 */
package com.qihoo360.browser;

import android.os.AsyncTask;

import com.qihoo.log.Logger;

import java.io.File;

class DeleteFilesTask extends AsyncTask<File, Void, Void> {
	public Void deleteFiles(File... files) {
		if (files == null)
			return null;

		for (File file : files) {
			if (!file.delete()) {
				Logger.error("browser", file.getPath() + " was not deleted");
			}
		}
		return null;
	}

	@Override
	public Void doInBackground(File... files) {
		return deleteFiles(files);
	}
}
