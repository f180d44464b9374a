package com.qihoo360.browser.downloads;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;

import java.io.File;

/**
 * OK of the rename dialog: renames the file in its folder and records the new name and path. An
 * empty name changes nothing; a taken name is refused with a toast and the dialog stays.
 */
class ConfirmRenameListener implements DialogInterface.OnClickListener {
    final BrowserDownloadPage page;
    final CustomDialog dialog;
    final EditText fileName;
    final File file;
    final int id;

    ConfirmRenameListener(BrowserDownloadPage page, CustomDialog dialog, EditText fileName, File file, int id) {
        this.page = page;
        this.dialog = dialog;
        this.fileName = fileName;
        this.file = file;
        this.id = id;
    }

    public void onClick(DialogInterface dialog, int which) {
        String name = fileName.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !name.equals(file.getName())) {
            File target = new File(file.getParentFile(), name);
            if (target.exists() || !file.renameTo(target)) {
                Toast.makeText(page, R.string.download_confirm_dialog_file_exists, Toast.LENGTH_SHORT).show();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("title", name);
            values.put("_data", target.getPath());
            page.getContentResolver().update(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id), values,
                    null, null);
        }
        this.dialog.dismiss();
    }
}
