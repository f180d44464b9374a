package com.qihoo360.browser.browser;

import android.view.View;

class FileDialogOkListener implements View.OnClickListener {
  final FileDialog dialog;

  FileDialogOkListener(FileDialog fd) {
    this.dialog = fd;
  }

  @Override
  public void onClick(View v) {
    // Nothing happens until a file is picked. The path goes back in RESULT_PATH with result code
    // -1.
    if (dialog.selectedFile != null) {
      dialog.getIntent().putExtra("RESULT_PATH", dialog.selectedFile.getPath());
      dialog.setResult(-1, dialog.getIntent());
      dialog.finish();
    }
  }
}
