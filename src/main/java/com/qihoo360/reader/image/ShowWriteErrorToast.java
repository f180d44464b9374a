/*
 * Shows a short toast with the string for a failed write to the SD card. saveBytesToFile posts it
 * to the main looper, so the toast is shown on the UI thread whichever thread failed the write.
 */
package com.qihoo360.reader.image;

import android.content.Context;
import android.widget.Toast;

import com.qihoo.StringResourceIds;

final class ShowWriteErrorToast implements Runnable {
    final Context context;

    ShowWriteErrorToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context.getApplicationContext(),
                context.getString(StringResourceIds.rd_write_file_to_sdcard_error),
                Toast.LENGTH_SHORT).show();
    }
}
