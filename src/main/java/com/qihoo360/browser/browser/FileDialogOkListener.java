package com.qihoo360.browser.browser;

import android.app.Activity;
import android.view.View;

class FileDialogOkListener implements View.OnClickListener {
  final FileDialog dialog;

  FileDialogOkListener(FileDialog fd) {
    this.dialog = fd;
  }

  @Override
  public void onClick(View v) {
    // Nothing happens until a file is picked. The path goes back in RESULT_PATH with RESULT_OK.
    if (dialog.selectedFile != null) {
      dialog.getIntent().putExtra("RESULT_PATH", dialog.selectedFile.getPath());
      dialog.setResult(Activity.RESULT_OK, dialog.getIntent());
      dialog.finish();
    }
  }
}
